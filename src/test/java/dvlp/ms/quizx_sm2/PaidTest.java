/*
 * Drives the activation screen splash3 and the subject screen S3 under Robolectric, with
 * activation codes checked against a local server reached through Backend. Each activation case
 * seeds a code record with code(), opens the screen through activation(), types the code and picks
 * a subject through enter(), then reads the result from the main screen, the Paid_med preferences,
 * the server record or the last toast. The locked-files test seeds a subject's file lists and a
 * lock per tab, then compares each first row's icon and click result with the paid flag off and
 * then on. Every test runs under the device id set before it.
 */
package dvlp.ms.quizx_sm2;

import static dvlp.ms.quizx_sm2.Backend.lastToast;
import static dvlp.ms.quizx_sm2.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Paid activation and the locked files of the subject screen: the purchase checks. */
@RunWith(RobolectricTestRunner.class)
public class PaidTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // The first test expects this id written into the server record as device_id, and a later
        // activation from the same id is then treated as re-entry rather than refused.
        Backend.device("device-paid");
    }

    /** An activation code of this test's own, on the local server. */
    static String code(String subject, String status, String deviceId) throws Exception {
        // A dashless UUID is 32 hex characters and the first 10 are kept, so each call makes a new
        // record that no other test or run has claimed, and it is long enough to pass the length
        // check that rejects "short".
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        // objectId is the code the user types and av_sb the subject it unlocks; status "0" is a
        // fresh code, while the refused test uses "2" for a code not yet enabled and "1" together
        // with a foreign device id for one already claimed.
        JSONObject fields = new JSONObject().put("objectId", code).put("av_sb", subject).put("status", status);
        // When deviceId is null the field is left out, so the record reads as bound to no device.
        if (deviceId != null)
            fields.put("device_id", deviceId);
        Backend.rest("POST", "/classes/paid_usermed", fields);
        return code;
    }

    /**
     * Opens splash3 in case "1" for faculty "med", checks that the activation layout is visible
     * and fills the name, so that callers vary only the code and the subject.
     */
    splash3 activation() {
        Intent intent = new Intent(context, splash3.class).putExtra("case", "1").putExtra("code", "med").putExtra("fac_name", "كلية الطب");
        splash3 screen = Robolectric.buildActivity(splash3.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_vis).getVisibility());
        Spinner subjects = screen.findViewById(R.id.spinner_type);
        // The subject list fills after setup, and a selection made before that would pick nothing;
        // with three entries, index 0 is the one refused as no subject chosen and index 2 is
        // med_2.
        waitUntil("the subjects", () -> subjects.getAdapter().getCount() == 3);
        ((EditText) screen.findViewById(R.id.name_edit)).setText("Sami");
        return screen;
    }

    static void enter(splash3 screen, String code, int subject) {
        ((EditText) screen.findViewById(R.id.code_edit)).setText(code);
        ((Spinner) screen.findViewById(R.id.spinner_type)).setSelection(subject);
        // Clearing earlier toasts means lastToast() can only return what this click produced.
        ShadowToast.reset();
        screen.findViewById(R.id.log).performClick();
    }

    static void refused(splash3 screen, String code, int subject, String message) {
        enter(screen, code, subject);
        // The result arrives after a server round trip, so this polls until that exact text is the
        // latest toast.
        waitUntil(message, () -> message.equals(lastToast()));
    }

    @Test
    public void codeActivatesItsSubjectOnThisDeviceAndOnlyThere() throws Exception {
        // A fresh code for med_2, bound to no device, entered with spinner index 2, which is
        // med_2.
        String code = code("med_2", "0", null);
        splash3 screen = activation();
        enter(screen, code, 2);
        FirstStartTest.waitForMain(screen);
        assertEquals("تم التفعيل بنجاح", screen.content.getText().toString());
        // Success sets the med_2 flag in Paid_med, records the subject name under "names" and
        // makes "med" the current faculty.
        SharedPreferences paid = context.getSharedPreferences("Paid_med", 0);
        assertTrue(paid.getBoolean("med_2", false));
        assertEquals("الفيزيولوجيا", paid.getString("names", ""));
        assertEquals("med", context.getSharedPreferences("Admin", 0).getString("current", ""));
        // The server record is claimed: status becomes "1" and it now holds this device, the
        // subject and the typed name.
        JSONObject stored = Backend.rest("GET", "/classes/paid_usermed/" + code, null);
        assertEquals("1", stored.getString("status"));
        assertEquals("device-paid", stored.getString("device_id"));
        assertEquals("med_2", stored.getString("subject"));
        assertEquals("Sami", stored.getString("name"));

        // The same device again, its local record gone: re-entry.
        paid.edit().clear().commit();
        splash3 again = activation();
        enter(again, code, 2);
        // content is checked for null first because it is only read once the result has been
        // shown.
        waitUntil("re-entry", () -> again.content != null && "تمت إعادة الدخول".equals(again.content.getText().toString()));
        assertTrue(again.bui.isShowing());
        FirstStartTest.waitForMain(again);
        assertTrue(paid.getBoolean("med_2", false));
    }

    @Test
    public void refusedCodesActivateNothing() throws Exception {
        // One screen serves every case; each refused() waits for its own toast, and none of them
        // may start an activity or write Paid_med.
        splash3 screen = activation();
        // Order of the checks: a five-character code fails the format, a well-formed code with
        // index 0 fails the subject choice, an unknown code fails the lookup, a med_1 code fails
        // against med_2, status "2" is not enabled, and a foreign device_id is already taken.
        refused(screen, "short", 2, "تأكد من كتابة الكود بشكل صحيح منتبها لأي فراغات قبل وبعد الكود");
        refused(screen, "ABCDEFGHIJ", 0, "يجب اختيار المادة المراد تفعيل الكود عليها");
        refused(screen, "NoSuchCode", 2, "هناك مشاكل في الشبكة أو أن الكود خاطئ ( تأكد من الحروف الصغيرة والكبيرة )");
        refused(screen, code("med_1", "0", null), 2, "هذا الكود لا يوافق المادة المختارة");
        refused(screen, code("med_2", "2", null), 2, "هذا الكود غير مفعل بعد , يرجى مراجعة الدعم التقني");
        refused(screen, code("med_2", "1", "another-device"), 2, "هذا الكود مفعل على جهاز آخر");
        assertNull(shadowOf(screen).getNextStartedActivity());
        SharedPreferences paid = context.getSharedPreferences("Paid_med", 0);
        assertTrue(paid.getAll().isEmpty());

        // With med_2 already paid locally even a valid fresh code is refused, so this case has to
        // come after the empty-preferences check above.
        paid.edit().putBoolean("med_2", true).commit();
        refused(screen, code("med_2", "0", null), 2, "تم تفعيل كود على هذه المادة مسبقا");

        // A faculty whose subjects never load.
        splash3 loading = Robolectric.buildActivity(splash3.class, new Intent(context, splash3.class).putExtra("case", "1").putExtra("code", "none")).setup().get();
        ((EditText) loading.findViewById(R.id.name_edit)).setText("Sami");
        // Faculty "none" never fills the spinner, so there is no wait here and even a well-formed
        // code ends at the subject-not-chosen toast.
        refused(loading, "ABCDEFGHIJ", 0, "يجب اختيار المادة المراد تفعيل الكود عليها");
    }

    @Test
    public void lockedFilesOpenOnlyWhenTheirSubjectIsPaid() {
        ScreensTest.registered(context);
        String[] tabs = {"1", "2", "3"};
        // Listed in the same order as tabs, so lists[i] is the list shown on tab i.
        int[] lists = {R.id.recycler_address_dw, R.id.recycler_address_bnk, R.id.recycler_address_prc};
        SharedPreferences.Editor data = context.getSharedPreferences("lists_med", 0).edit();
        for (String tab : tabs) {
            // Each tab gets two files, and only the file opened as seq "2_1(tab)", the first row,
            // gets a lock naming med_2; the second row has none and stays free.
            data.putString("2/names" + tab, "ملف مغلق,ملف مجاني").putString("2/num" + tab, "2,3");
            context.getSharedPreferences("med_quiz_2_1(" + tab + ")", 0).edit().putString("lock", "med_2").commit();
        }
        data.commit();
        Intent intent = new Intent(context, S3.class).putExtra("seq", "2").putExtra("name", "الفيزيولوجيا");
        // S3 is built anew for each flag value so that it reads Paid_med afresh: first unpaid,
        // then paid.
        for (boolean bought : new boolean[]{false, true}) {
            context.getSharedPreferences("Paid_med", 0).edit().putBoolean("med_2", bought).commit();
            S3 subject = Robolectric.buildActivity(S3.class, intent).setup().get();
            ViewPager pager = subject.findViewById(R.id.view_pager);
            for (int tab = 0; tab < 3; tab++) {
                pager.setCurrentItem(tab, false);
                // laidOut makes sure rows exist, because findViewHolderForAdapterPosition finds
                // only bound rows.
                RecyclerView list = Backend.laidOut(subject.findViewById(lists[pager.getCurrentItem()]));
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
                // getCreatedFromResId tells which drawable resource the icon was set from: file2
                // for an open file, file_black for a locked one.
                int icon = shadowOf(((ImageView) row.itemView.findViewById(R.id.main_pic)).getDrawable()).getCreatedFromResId();
                assertEquals(bought ? R.drawable.file2 : R.drawable.file_black, icon);
                ShadowToast.reset();
                row.itemView.performClick();
                // When paid, the click starts the quiz for seq "2_1(tab)" with scr 1; when unpaid,
                // no activity starts and only the free-version toast appears.
                Intent quiz = shadowOf(subject).getNextStartedActivity();
                if (bought) {
                    assertEquals("2_1(" + tabs[tab] + ")", quiz.getStringExtra("seq"));
                    assertEquals(1, quiz.getIntExtra("scr", 0));
                } else {
                    assertNull(quiz);
                    assertEquals("المحتوى مغلق في النسخة المجانية", lastToast());
                    // The row recycled for the free file below it.
                    ((Adapter_lists) list.getAdapter()).bindViewHolder((Adapter_lists.ViewHolders) row, 1);
                    assertEquals(R.drawable.file2, shadowOf(((ImageView) row.itemView.findViewById(R.id.main_pic)).getDrawable()).getCreatedFromResId());
                }
            }
        }
    }
}
