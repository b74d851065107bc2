/*
 * The first test waits for two FAQ rows and expands one by clicking it. It checks that the service
 * number dials through ACTION_DIAL and that the title's right button opens feedback. The second
 * test checks that whitespace-only feedback is refused with a toast while the screen stays open.
 * Real text is submitted, and the screen then closes.
 */
package com.lorvabex.eshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvabex.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.lorvabex.testing.Ui;

/** Customer service FAQ, calling the service line, sending feedback. */
public class CustomerServiceActivityTest extends AppTestCase {

    @Test
    public void showsTheCustomerFaqsAndDialsTheServiceLine() {
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        LinearLayout answers = service.findViewById(R.id.mLinearLayout);
        assertTrue(waitFor(() -> answers.getChildCount() == 2));
        // The expected string has one newline after each question, matching how texts() reads the
        // rows.
        assertEquals("如何申请退款？\n美贝怎么用？\n", texts(answers));
        // a question opens its answer
        click(answers.getChildAt(0));
        assertTrue(texts(answers).contains("商家审核后原路退回"));

        TextView phone = service.findViewById(R.id.mtext_phone);
        assertEquals("400-000-0000", phone.getText().toString());
        click(phone);
        Intent dial = started(service);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in, and the tel: URI drops the
        // dashes shown on screen.
        assertEquals("tel:4000000000", dial.getDataString());

        click(service.findViewById(R.id.title_right_btn));
        assertEquals(FeedbackActivity.class.getName(), started(service).getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView opinion = feedback.findViewById(R.id.mClearEditText);
        View submit = feedback.findViewById(R.id.mbtn_sumber);

        // Three spaces count as empty, so the input is trimmed before the emptiness check.
        opinion.setText("   ");
        click(submit);
        assertEquals("意见不能为空", Ui.toast());
        // A refused submission leaves the screen open.
        assertFalse(feedback.isFinishing());

        opinion.setText("希望增加夜宵店铺");
        click(submit);
        // Submitting needs the server's answer, so the test waits for the finish and then reads
        // the success toast.
        assertTrue(waitFor(feedback::isFinishing));
        assertEquals("提交成功，感谢您的反馈", Ui.toast());
    }
}
