/*
 * Covers the security info and claims screens against the server. The info test opens the screen
 * with no policy and expects only the empty text. It then pays a one-year plan and expects the
 * plan's name, its status, the two insured names and the birthday. The claims test checks both
 * validation toasts, supplies a photo through a faked gallery result, and submits. It then reads
 * back through AccountApi that the policy is marked as applied with the remark, and that the
 * newest type 6 message links to an uploaded file.
 */
package com.selrador.health.view.mine.security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.selrador.health.R;
import com.selrador.health.TestSupport;
import com.selrador.health.api.AccountApi;
import com.selrador.health.model.bean.MessageListBean;
import com.selrador.health.model.bean.MySecurity;
import com.selrador.health.util.Navigator;
import com.selrador.health.view.security.SecurityFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;

import static com.selrador.health.TestSupport.next;
import static com.selrador.health.view.security.SecurityFlow.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: security info (opened on status codes 1003-1005) and apply claims (messages type 6, join security "5"/"6"). */
@RunWith(RobolectricTestRunner.class)
public class SecurityInfoAndClaimsTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true);
        TestSupport.server();
    }

    @Test
    public void securityInfoShowsMyPolicyOrNone() throws Exception {
        SecurityFlow.userWithBaby("13760005001", LocalDate.now().minusYears(1));
        Activity host = SecurityFlow.host();
        Navigator.openSecurityInfo(host);
        SecurityInfoActivity none = next(host, SecurityInfoActivity.class);
        // The layouts switch only after the policy request returns, so the test waits for one and
        // then checks that the other is gone.
        TestSupport.waitUntil(() -> none.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.info_layout).getVisibility());

        // The birthday is one year before today, so the expected text is computed when the test
        // runs.
        String birthday = LocalDate.now().minusYears(1).toString();
        SecurityFlow.paidOrder(1, "张三", "张小宝", birthday, "110101202401010011");
        // A new screen is opened after paying because the first one already shows the empty state.
        Navigator.openSecurityInfo(host);
        SecurityInfoActivity info = next(host, SecurityInfoActivity.class);
        TestSupport.waitUntil(() -> info.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(R.id.empty_text).getVisibility());
        assertEquals("成长保障计划（一年）", text(info, R.id.product_name));
        assertEquals("保障中", text(info, R.id.status_text));
        assertEquals("投保人：张三", text(info, R.id.insured_name));
        assertEquals("保障人：张小宝", text(info, R.id.guarantor_name));
        assertEquals("出生日期：" + birthday, text(info, R.id.birthday_text));
    }

    @Test
    public void claimsUploadTheProofAndApplyOnMyPolicy() throws Exception {
        SecurityFlow.userWithBaby("13760005002", LocalDate.now().minusYears(1));
        SecurityFlow.paidOrder(1, "张三", "张小宝", LocalDate.now().minusYears(1).toString(), "110101202401010011");
        Activity host = SecurityFlow.host();
        Navigator.openApplyClaims(host);
        ApplyClaimsActivity claims = next(host, ApplyClaimsActivity.class);
        // The policy name appears once the screen has loaded the policy, and the phone field must
        // be prefilled with the logged-in phone.
        TestSupport.waitUntil(() -> text(claims, R.id.policy_name).equals("成长保障计划（一年）"));
        assertEquals("13760005002", text(claims, R.id.phone_input));

        // Validation runs in order. A missing remark is reported first, then a missing proof
        // image, and neither attempt finishes the screen.
        claims.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写理赔说明！", ShadowToast.getTextOfLatestToast());
        ((EditText) claims.findViewById(R.id.remark_input)).setText("宝宝住院三天");
        claims.findViewById(R.id.submit_btn).performClick();
        assertEquals("请上传理赔凭证！", ShadowToast.getTextOfLatestToast());

        // the gallery hands back a photo
        claims.findViewById(R.id.claims_image).performClick();
        Intent pick = shadowOf(claims).getNextStartedActivityForResult().intent;
        // The image field must start a gallery pick with ACTION_PICK, which is the intent the
        // faked result below answers.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering bytes for the URI lets the content resolver open it, so the screen has a
        // photo it can read and upload.
        shadowOf(claims.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        shadowOf(claims).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        claims.findViewById(R.id.submit_btn).performClick();
        // The screen is expected to finish only after the proof is uploaded and the claim
        // accepted, and then the toast is read.
        TestSupport.waitUntil(claims::isFinishing);
        assertEquals("理赔申请已提交", ShadowToast.getTextOfLatestToast());
        MySecurity policy = AccountApi.getMySecurity().blockingFirst().getData();
        // is_apply 1 marks the policy as claimed, and the remark must be the text typed above.
        assertEquals(1, policy.getIs_apply());
        assertEquals("宝宝住院三天", policy.getRemark());
        // The first entry of message group 1 must be the claim notice. Its url points under
        // uploads/, which ties it to the uploaded proof.
        MessageListBean.MessageList notice = AccountApi.getMessageList("1").blockingFirst().getData().getData().get(0);
        assertEquals(6, notice.getType());
        assertTrue(notice.getUrl().contains("uploads/"));
    }
}
