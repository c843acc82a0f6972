/*
 * Robolectric tests of the first-start path against the local Parse server: the splash timer, the
 * faculty spinner and its dialog, and free registration through splash3 with the download it
 * starts. Helpers upload question and data files and point a faculty's Update object at them, so
 * that later tests can publish new versions. register drives splash3, and the waitFor helpers poll
 * until the download shows up in preferences or in the next started activity. Tests that change
 * Update objects build their code from System.nanoTime, so their server objects do not collide
 * with the seeded faculties or with earlier runs.
 */
package dvlp.ms.quizx_sm2;

import static dvlp.ms.quizx_sm2.Backend.lastToast;
import static dvlp.ms.quizx_sm2.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.stream.Stream;

/** Splash, faculty choice, free registration with the data download. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Each test starts on a device with this Android id, which the free registration test
        // later looks up on the server.
        Backend.device("device-free");
    }

    @Test
    public void splashMovesOnToTheFacultyChoiceAfterItsDelay() {
        splash1 splash = Robolectric.buildActivity(splash1.class).setup().get();
        // Nothing starts before the delay has elapsed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the paused main looper's clock by 2.5 seconds is enough to fire the delayed
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(splash2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facultyChoiceLoadsFacultiesAndOpensRegistration() {
        splash2 choice = Robolectric.buildActivity(splash2.class).setup().get();
        Spinner spinner = choice.findViewById(R.id.spinner_C);
        // The spinner fills in the background, so the test polls until its adapter holds three
        // entries.
        waitUntil("the faculties", () -> spinner.getAdapter().getCount() == 3);
        assertEquals("كلية الطب", spinner.getAdapter().getItem(1));

        // The dialog opened for one faculty and closed, then opened for another.
        spinner.setSelection(1);
        choice.findViewById(R.id.ok_fac).performClick();
        // Dismissing and then choosing again checks that the button opens a fresh dialog for the
        // new selection.
        ShadowDialog.getLatestDialog().dismiss();
        spinner.setSelection(2);
        choice.findViewById(R.id.ok_fac).performClick();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.free)).performClick();
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(splash3.class.getName(), next.getComponent().getClassName());
        // The free button passes case "0" together with the chosen faculty's code and name.
        assertEquals("0", next.getStringExtra("case"));
        assertEquals("phar", next.getStringExtra("code"));
        assertEquals("كلية الصيدلة", next.getStringExtra("fac_name"));

        // Once the code is in the "facs" list, the same choice only shows the already-activated
        // toast.
        context.getSharedPreferences("Admin", 0).edit().putString("facs", "phar").commit();
        choice.findViewById(R.id.ok_fac).performClick();
        assertEquals("تم تفعيل هذه الكلية مسبقا", lastToast());
    }

    /**
     * Opens splash3 with the extras that the faculty choice passes, types a user name and presses
     * the log button; it returns the activity so that callers can wait on it.
     */
    static splash3 register(String code, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), splash3.class)
                .putExtra("case", "0").putExtra("code", code).putExtra("fac_name", name);
        splash3 registration = Robolectric.buildActivity(splash3.class, intent).setup().get();
        ((EditText) registration.findViewById(R.id.name_edit)).setText("Sami");
        registration.findViewById(R.id.log).performClick();
        return registration;
    }

    /** Waits for the screen to start the subject list, and takes that start off the queue. */
    static void waitForMain(splash3 registration) {
        // getNextStartedActivity takes intents off the queue, so each poll drops any start that is
        // not MainActivity.
        waitUntil("the subject list", () -> {
            Intent next = shadowOf(registration).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }

    /** Waits for each of the sample faculty's question files (stubs/parse-server/seed.js). */
    static void waitForFiles(String faculty) {
        // A file counts as stored once its preferences hold a "table" value; -1 is the default
        // returned while the key is absent.
        waitUntil("every question file", () -> Stream.of("2_1(1)", "1_2(1)", "1_1(1)", "1_1(2)").allMatch(file ->
                RuntimeEnvironment.getApplication().getSharedPreferences(faculty + "_quiz_" + file, 0).getInt("table", -1) != -1));
    }

    @Test
    public void freeRegistrationDownloadsTheFacultyAndShowsItsSubjects() throws Exception {
        splash3 empty = Robolectric.buildActivity(splash3.class, new Intent(context, splash3.class)
                .putExtra("case", "0").putExtra("code", "med")).setup().get();
        // Without a user name, registration stops at a toast.
        empty.findViewById(R.id.log).performClick();
        assertEquals("يجب كتابة اسم المستخدم", lastToast());

        splash3 registration = register("med", "كلية الطب");
        SharedPreferences admin = context.getSharedPreferences("Admin", 0);
        // These are checked before any waiting, so the current faculty and the splash flag must be
        // written when the button is pressed, ahead of the download.
        assertEquals("med", admin.getString("current", ""));
        assertEquals("كلية الطب", admin.getString("current_name", ""));
        assertFalse(admin.getBoolean("splash", true));
        waitForMain(registration);
        waitForFiles("med");
        assertEquals(1, admin.getInt("version_med", 0));
        assertEquals("med_2", context.getSharedPreferences("med_quiz_2_1(1)", 0).getString("lock", ""));
        // Sql_h1 opens TABLE1 in the current faculty's file; column 1 is the question and column 7
        // the answer letter, while the second question's missing choice C stays null.
        String[][] round = new Sql_h1(context, null, null, 1, "TABLE1").loadHandler();
        assertEquals(3, round.length);
        assertEquals("كم عدد عظام الجسم البالغ؟", round[0][1]);
        assertEquals("A", round[0][7]);
        assertNull(round[1][4]);
        assertFalse(new Sql_pic(context, null, null, 1).getpic("p1") == null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView subjects = main.findViewById(R.id.recycler_main);
        // The seeded data lists two subjects.
        assertEquals(2, subjects.getAdapter().getItemCount());
        // The query filters the faculty's free_user class by this device's id, so the registration
        // must have saved a record there.
        Backend.found("the free_user object", "/classes/free_usermed?where=%7B%22device_id%22%3A%22device-free%22%7D");

        // The same version again: nothing to download.
        splash3 again = register("med", "كلية الطب");
        // A second registration at the same version ends with the up-to-date message naming
        // version 1 instead of downloading again.
        waitUntil("the up-to-date message", () -> again.content != null
                && again.content.getText().toString().equals("لديك أحدث نسخة فعلا وهي : 1"));
    }

    /** Uploads a question file of one question; returns its link. */
    static String questionFile(String question) throws Exception {
        // The server answers a file upload with its url, which becomes the question file's link.
        JSONObject ques = new JSONObject().put("ques", question).put("A", "1").put("B", "2").put("AN", "A").put("picS", "0,0,0,0,0,0");
        return Backend.send("POST", "/files/questions.json", new JSONArray().put(ques).toString()).getString("url");
    }

    /** A free file of the first subject's first tab, as the data file lists it (no ref when null). */
    static JSONObject round(String id, String link, String ref) throws Exception {
        // JSONObject.put with a null value removes the key, so a null ref leaves ref out of the
        // entry.
        return new JSONObject().put("id", id).put("category", "1").put("link", link)
                .put("num", "1").put("lock", "free").put("timer", "0").put("ref", ref);
    }

    /** Uploads a data file of one subject with these files and pictures; returns its link. */
    static String dataFile(JSONArray files, JSONArray pictures) throws Exception {
        // One subject, with one round and no practical files.
        JSONObject data = new JSONObject().put("pic", pictures).put("files", files)
                .put("data", new JSONArray().put(new JSONObject().put("id", "0").put("names", "س").put("dwrat", "1").put("prat", "0")));
        return Backend.send("POST", "/files/data.json", data.toString()).getString("url");
    }

    /** Uploads a question file of one question and a data file that lists it with the given ref; returns the data file's link. */
    static String dataLink(String question, String ref) throws Exception {
        return dataFile(new JSONArray().put(round("1_1", questionFile(question), ref)), new JSONArray());
    }

    @Test
    public void newerVersionReplacesTheFilesItMarks() throws Exception {
        String code = "upd" + System.nanoTime();
        // Version 1, with ref "0", stores the old question in TABLE1.
        Backend.rest("POST", "/classes/Update", new JSONObject().put("objectId", code).put("version", "1").put("lnk", dataLink("قديم", "0")));
        waitForMain(register(code, "كلية"));
        waitUntil("the first file", () -> context.getSharedPreferences(code + "_quiz_1_1(1)", 0).getInt("table", -1) == 1);
        assertEquals("قديم", new Sql_h1(context, null, null, 1, "TABLE1").loadHandler()[0][1]);

        // Version 2 lists the same file id with ref "1", which marks the file to be replaced
        // rather than kept.
        Backend.rest("PUT", "/classes/Update/" + code, new JSONObject().put("version", "2").put("lnk", dataLink("جديد", "1")));
        waitForMain(register(code, "كلية"));
        waitUntil("the new version", () -> context.getSharedPreferences("Admin", 0).getInt("version_" + code, 0) == 2);
        // Opening at version 2 runs Sql_h1's empty onUpgrade; a single remaining row shows that
        // the table was dropped and refilled, not appended to.
        String[][] replaced = new Sql_h1(context, null, null, 2, "TABLE1").loadHandler();
        assertEquals(1, replaced.length);
        assertEquals("جديد", replaced[0][1]);
    }

    /**
     * The message splash3 shows when a download fails.
     */
    static final String NETWORK_ERROR = "هناك مشاكل في الاتصال بشبكة الانترنت ,حاول مجددا";

    static void waitForError(splash3 registration) {
        waitUntil("the network error", () -> registration.content != null && NETWORK_ERROR.equals(registration.content.getText().toString()));
    }

    /** Publishes a new data file under the faculty's Update object, and registers again. */
    static splash3 update(String code, String version, JSONArray files, JSONArray pictures) throws Exception {
        // Changes the Update object, then registers again so that splash3 compares the new version
        // with the stored one.
        Backend.rest("PUT", "/classes/Update/" + code, new JSONObject().put("version", version).put("lnk", dataFile(files, pictures)));
        return register(code, "كلية");
    }

    @Test
    public void downloadEndsOnlyOnceEveryFileHasArrived() throws Exception {
        String code = "dl" + System.nanoTime();
        // A path that was never uploaded, so every fetch of it fails.
        String missing = Backend.SERVER + "/files/quizx/missing.json";
        Backend.rest("POST", "/classes/Update", new JSONObject().put("objectId", code).put("version", "1").put("lnk", missing));
        // Here even the data file is missing, so the first registration ends on the network error.
        waitForError(register(code, "كلية"));

        // A question file to fetch, and a picture the device already has.
        new Sql_pic(context, null, null, 1).addpic("p1", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        JSONObject round = round("1_1", questionFile("س"), null);
        // p1 was stored just above, so although it is listed with the failing link the update
        // still succeeds: pictures already on the device are not fetched.
        JSONArray cached = new JSONArray().put(new JSONObject().put("id", "p1").put("link", missing));
        waitForMain(update(code, "1", new JSONArray().put(round), cached));
        assertEquals(1, context.getSharedPreferences(code + "_quiz_1_1(1)", 0).getInt("table", -1));

        // A file, then a picture, that fails: the stored version stays, so the next update fetches them again.
        JSONArray uncached = new JSONArray().put(new JSONObject().put("id", "p2").put("link", missing));
        // The failing file is listed first; the stored version stays at 1 and MainActivity is
        // never started.
        splash3 fileFailed = update(code, "2", new JSONArray().put(round("1_2", missing, null)).put(round), cached);
        waitForError(fileFailed);
        assertEquals(1, context.getSharedPreferences("Admin", 0).getInt("version_" + code, 0));
        assertNull(shadowOf(fileFailed).getNextStartedActivity());
        // The same happens when only a new picture fails.
        splash3 pictureFailed = update(code, "2", new JSONArray(), uncached);
        waitForError(pictureFailed);
        assertEquals(1, context.getSharedPreferences("Admin", 0).getInt("version_" + code, 0));
        assertNull(shadowOf(pictureFailed).getNextStartedActivity());

        // Nothing to fetch: the update ends at once.
        waitForMain(update(code, "3", new JSONArray(), new JSONArray()));
        // Version 3 is stored even though nothing was fetched.
        assertEquals(3, context.getSharedPreferences("Admin", 0).getInt("version_" + code, 0));
    }
}
