// Stand-in for NewbieGuide (not served by any registry): only the members this app calls.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    /** Called with the index of each guide page as it is shown, starting with 0. */
    void onPageChanged(int page);
}
