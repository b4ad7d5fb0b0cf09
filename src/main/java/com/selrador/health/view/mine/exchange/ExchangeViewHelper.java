/*
 * Static entry points that the exchange fragments call for the view callbacks they pass on; each
 * takes the calling ExchangeView as its first argument.
 */
package com.selrador.health.view.mine.exchange;

import com.selrador.health.model.bean.ExchangeResult;

import java.util.List;

public final class ExchangeViewHelper {
    public static void displayResult(final ExchangeView view, ExchangeResult result) {
    }

    public static void displayError(final ExchangeView view, String error) {
    }

    public static void displayRecords(final ExchangeView view, List records) {
    }

    public static void displayEmpty(final ExchangeView view) {
    }
}
