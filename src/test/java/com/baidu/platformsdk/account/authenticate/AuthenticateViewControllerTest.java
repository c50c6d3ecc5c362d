/*
 * Drives the real-name form and success screens under Robolectric through a ViewControllerManager
 * on a plain Activity. Views are found by resource name, and the tests check toasts, started
 * intents and the analytics tags that TagRecorder writes to the log. Listener callbacks are
 * appended to one events list in order. showForm and showSuccess put a fresh controller on the
 * stack, and since show sets the new view as the content, lookups reach the newest screen.
 */
package com.baidu.platformsdk.account.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.account.authenticate.protocol.RealNameAuthResult;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.controller.ViewControllerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateViewControllerTest {
    /**
     * One HTML anchor; the tips test expects the markup stripped to plain text with a single
     * clickable span whose target becomes the web page's URL extra.
     */
    private static final String TIPS = "请阅读<a href=\"https://127.0.0.1/agreement\">实名认证说明</a>";

    private Activity activity;
    private ViewControllerManager manager;
    /**
     * Not cleared by setUp, so a second setUp within one test keeps earlier events.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new ViewControllerManager(activity);
    }

    private void showForm() {
        manager.show(new AuthenticateViewController(manager, TIPS, new AuthenticateViewController.OnActionListener() {
            public void onClose() {
                events.add("close");
            }

            public void onSubmit(String realName, String idCard) {
                events.add(realName + "/" + idCard);
            }
        }));
    }

    /**
     * Resolves the id by name in the activity's package; the generic return lets callers assign
     * the view without a cast.
     */
    private <T extends View> T find(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    private boolean tagged(int id) {
        // The trailing space keeps tag 7 from matching a tag 70 line: id 69 looks for the prefix
        // "tag 69 ", which TagRecorder's "tag 69 at ..." line has.
        return ShadowLog.getLogsForTag(TagRecorder.LOG_TAG).stream().anyMatch(l -> l.msg.startsWith("tag " + id + " "));
    }

    private void fill(String name, String id) {
        ((EditText) find("edtRealName")).setText(name);
        ((EditText) find("edtIdCard")).setText(id);
    }

    @Test
    public void submitNeedsBothFieldsAndValidInput() {
        showForm();
        assertTrue(tagged(69));
        Button submit = find("btnSubmit");
        assertFalse(submit.isEnabled());
        fill("张三", "");
        assertFalse(submit.isEnabled());

        // Two non-empty fields are enough to enable the button; content is checked only on click,
        // so a Latin name enables it and then draws the name toast.
        fill("Zhang San", "110101199003074514");
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());

        // Seventeen characters, one short of an accepted number, so the id toast appears and
        // neither onSubmit nor tag 70 fires.
        fill("张三", "11010119900307451");
        submit.performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertFalse(tagged(70));

        // Eighteen characters ending in a lower-case x pass, so the listener gets name and number
        // and tag 70 is logged.
        fill("张三", "11010119900307451x");
        submit.performClick();
        assertEquals("[张三/11010119900307451x]", events.toString());
        assertTrue(tagged(70));
    }

    @Test
    public void clearButtonsEmptyTheirField() {
        showForm();
        fill("张三", "110101199003074514");
        find("imgNameDel").performClick();
        assertEquals("", text("edtRealName"));
        find("imgIdCardDel").performClick();
        assertEquals("", text("edtIdCard"));
        // With both fields cleared, the button is disabled again.
        assertFalse(find("btnSubmit").isEnabled());
    }

    @Test
    public void closeAndBackNotifyAndGoBack() {
        showForm();
        find("imgClose").performClick();
        assertEquals("[close]", events.toString());
        assertTrue(activity.isFinishing());

        // The first activity has finished, so setUp builds a new one; events still holds the first
        // close, hence two entries below.
        setUp();
        showForm();
        // Back on the form reports close just as the close icon does, and the activity ends up
        // finishing.
        manager.onBackPressed();
        assertEquals("[close, close]", events.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTappedTipsLinkOpensWebActivity() {
        showForm();
        TextView tips = find("txtTips");
        assertEquals("请阅读实名认证说明", tips.getText().toString());
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Invoking the span's onClick directly acts as the tap.
        links[0].onClick(tips);
        assertTrue(tagged(71));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://127.0.0.1/agreement", web.getStringExtra(WebActivity.EXTRA_URL));
    }

    private void showSuccess(RealNameAuthResult result) {
        manager.show(new AuthenticateSuccessViewController(manager, result, new AuthenticateSuccessViewController.OnActionListener() {
            public void onComplete() {
                events.add("complete");
            }
        }));
    }

    /**
     * Only name, id and minor flag are set; every other field stays null.
     */
    private static RealNameAuthResult result(String minorFlag) {
        RealNameAuthResult result = new RealNameAuthResult();
        result.setRealName("张三");
        result.setIdCard("110101199003074514");
        result.setMinorFlag(minorFlag);
        return result;
    }

    @Test
    public void successScreenShowsTheResult() {
        // Each showSuccess pushes another controller on the same manager; its view replaces the
        // content, so the lookups read the newest screen.
        showSuccess(result("0"));
        assertEquals("姓名：张三", text("txtName"));
        assertEquals("身份证号：110101199003074514", text("txtId"));
        assertEquals("是否成年：是", text("txtAge"));

        showSuccess(result("1"));
        assertEquals("是否成年：否", text("txtAge"));

        // A null result leaves the details container invisible instead of failing.
        showSuccess(null);
        assertEquals(View.INVISIBLE, find("svView").getVisibility());
    }

    @Test
    public void successScreenCompletesAndConsumesBack() {
        // A null minor flag still builds the screen; back is consumed here, so the activity stays
        // open until complete is pressed.
        showSuccess(result(null));
        manager.onBackPressed();
        assertFalse(activity.isFinishing());
        find("btnComplete").performClick();
        assertEquals("[complete]", events.toString());
    }
}
