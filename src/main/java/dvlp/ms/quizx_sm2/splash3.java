/*
 * Signs a user into one faculty code of the quiz app and then brings that code's quiz content onto
 * the device. onCreate calls def, which starts the Parse client, resolves the code, opens per-code
 * preference files and wires the login button. When the launch extra "case" is "1", onCreate also
 * loads the subject list used to activate a paid code. The button either checks a paid code
 * against the server or registers a free user, and in both cases records the faculty in the
 * "Admin" preferences. The free path runs ard, which compares versions and lets getStudents store
 * lists, question tables and pictures, counting finished items in pending before opening
 * MainActivity.
 */
package dvlp.ms.quizx_sm2;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

    /**
     * Keeps views, preferences and server results in fields so the anonymous callbacks can reach
     * them. content, anim, pro and bui are set only by dialog_wait, so each path that writes to
     * them calls dialog_wait first.
     */
    public class splash3 extends AppCompatActivity {
    TextView code_type,content,name,QUIZ,code,collage;
    LottieAnimationView anim;
    /**
     * Both this array and the first spinner's adapter in def have seven entries, so the spinner
     * position indexes this array directly: position 2 sends "Aleppo" as the user's "Uni".
     */
    String [] Uni={"Syrian Uni","Damascus","Aleppo","Tshreen","Tartous","Albaath","Hama"};
    Spinner sp,sp2;
    Sql_h1 s1;
    /**
     * Created in ard before any picture callback can run. Every picture callback checks, adds or
     * deletes entries through this one instance.
     */
    Sql_pic spq;
    Animation animFadeout,animFadein;
    /**
     * Query on the "Update" class, built in parse. onCreate and ard fetch the object whose id is
     * maine_code through it.
     */
    ParseQuery<ParseObject> query;
    /**
     * s_enter is the shared "Admin" file. The other three are named after maine_code, so each
     * faculty code keeps its own data, paid subjects and lists.
     */
    SharedPreferences s_data,s_list,s_enter,s_paid;
    SharedPreferences.Editor s_data_e,s_list_e,s_enter_e,s_paid_e;
    ArrayAdapter<String> myAdapter,myAdapter2;
    Typeface typeface,typeface2;
    Button log;
    LinearLayout l;
    /**
     * maine_code is the object id looked up in "Update". It is also the suffix of the per-code
     * preference files and of the server classes "paid_user" and "free_user".
     */
    String link_info,android_id,maine_code;
    AlertDialog.Builder alert;
    /**
     * The wait dialog built by dialog_wait. Error branches dismiss it or make it cancelable.
     */
    AlertDialog bui;
    EditText code_edit,name_edit;
    ProgressBar pro;
    /**
     * ver is the server version read in ard; version is the one stored locally under "version_"
     * plus the code. Files and pictures compare version against their ref, and ver is saved once
     * the update completes.
     */
    int ver,version,ver_data;
    // Question files and pictures of an update still to be stored: the update ends when none is left.
    int pending;
    /**
     * values and names are filled in parallel from "spinner_values" in onCreate. The second
     * spinner shows names, and its position picks the value used as the subject key. values stays
     * null until that fetch succeeds, and the click handler checks for that.
     */
    String[] values;
    String[] names;
    /**
     * Holds the "case" launch extra. Only "1" shows the code-entry layout.
     */
    String type;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView adds content. def must then
            // run before the rest of onCreate, which reads l, sp2, animFadein and maine_code from
            // it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash3);
            def();
            type = getIntent().getStringExtra("case");
            // The launcher must pass "case", because equals is called on the extra itself.
            if(!type.equals("0"))
            {
                if(type.equals("1"))
                {
                    // Making l visible switches the login button to the paid-code branch, since
                    // the click handler picks its path by l's visibility.
                    l.setVisibility(View.VISIBLE);
                    ParseQuery<ParseObject> subjectsQuery = ParseQuery.getQuery("Update");
                    subjectsQuery.getInBackground(maine_code, new GetCallback<ParseObject>() {
                        public void done(ParseObject object, ParseException e) {
                            if (e == null) {
                                // spinner_values holds pairs separated by "//", and each pair is
                                // written as name,value, so every pair needs a comma. For
                                // "A,x1//B,y2" the loop gives names {"A","B"} and values
                                // {"x1","y2"}. The shared index is what later ties a chosen name
                                // to its value.
                                String data=object.get("spinner_values").toString();
                                String[] pairs = data.split("//");
                                names = new String[pairs.length];
                                values = new String[pairs.length];
                                for (int i = 0; i < pairs.length; i++) {
                                    String pair = pairs[i];
                                    names[i] = pair.split(",")[0];
                                    values[i] = pair.split(",")[1];
                                }
                                // Replaces the placeholder adapter from def. On a query error
                                // nothing changes, so the placeholder stays and values remains
                                // null, which blocks activation.
                                myAdapter2 = new CustomArrayAdapter_spin(splash3.this, R.layout.spiner_item, names);
                                sp2.setAdapter(myAdapter2);
                            }
                        }
                    });
                }
            }
            // Last steps of a successful activation. The save and re-entry branches start
            // animFadein on the check view. When it ends, check.json plays, and the Lottie
            // listener set in dialog_wait opens MainActivity one second after playback ends.
            animFadein.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    anim.setAnimation("check.json");
                    anim.playAnimation();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

        }
        /**
         * parse runs first so the Parse client exists before any query. maine_code is resolved
         * before the preference files are opened, because their names depend on it. Views are
         * bound after that.
         */
        public void def()
        {
            parse();
            animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
            animFadeout = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out);
            // The device's ANDROID_ID ties a paid code to this device and is also stored for free
            // users.
            android_id=Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            s_enter =getSharedPreferences("Admin", Context.MODE_PRIVATE);
            s_enter_e=s_enter.edit();
            // An explicit "code" extra wins. Otherwise the code last stored as "current" in the
            // Admin file is reused.
            if(getIntent().getStringExtra("code")!=null)
            {
                maine_code=getIntent().getStringExtra("code");
            }
            else {
                maine_code = s_enter.getString("current", "");
            }
            // For code X these files are "Data_X", "Paid_X" and "lists_X".
            s_data=getSharedPreferences("Data_"+maine_code,Context.MODE_PRIVATE);
            s_data_e=s_data.edit();
            s_paid=getSharedPreferences("Paid_"+maine_code,Context.MODE_PRIVATE);
            s_paid_e=s_paid.edit();
            s_list=getSharedPreferences("lists_"+maine_code,Context.MODE_PRIVATE);
            s_list_e=s_list.edit();
            typeface=Typeface.createFromAsset(getAssets(),"fonts/nhd.ttf");
            typeface2=Typeface.createFromAsset(getAssets(),"fonts/vip.ttf");
            QUIZ=findViewById(R.id.heading_s3);
            name=findViewById(R.id.name_s3);
            collage=findViewById(R.id.collage_s3);
            code=findViewById(R.id.code_s3);
            code_type=findViewById(R.id.type_txt_s3);
            l=findViewById(R.id.layout_vis);
            log=findViewById(R.id.log);
            name_edit=findViewById(R.id.name_edit);
            code_edit=findViewById(R.id.code_edit);
            sp=findViewById(R.id.spinner_s3);
            sp2=findViewById(R.id.spinner_type);
            QUIZ.setTypeface(typeface2);
            name.setTypeface(typeface);
            collage.setTypeface(typeface);
            code.setTypeface(typeface);
            code_type.setTypeface(typeface);
            name_edit.setTypeface(typeface);
            code_edit.setTypeface(typeface);
            log.setTypeface(typeface);
            // The labels are in the same order as Uni, so the selected position of sp indexes Uni.
            myAdapter = new CustomArrayAdapter_spin(splash3.this, R.layout.spiner_item, new String[]{"الجامعات السورية","دمشق","حلب","تشرين","طرطوس","البعث","حماة"});
            sp.setAdapter(myAdapter);

            // Placeholder shown until the subject list arrives in onCreate.
            myAdapter2 = new CustomArrayAdapter_spin(splash3.this, R.layout.spiner_item, new String[]{"انتظر تحميل الفصول"});
            sp2.setAdapter(myAdapter2);
            log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order and stop at the first failure: first a name, then a
                    // university, then either the paid-code checks or the free registration.
                    if(name_edit.getText().toString().length()<1)
                    {
                        toast("يجب كتابة اسم المستخدم");
                    }
                    else if(sp.getSelectedItem().toString().equals("اختر الجامعة"))
                    {
                        toast("يجب اختيار الجامعة");
                    }
                    else
                    if(l.getVisibility()==View.VISIBLE) {
                        // The code must be exactly ten characters. Spaces count, so a code with a
                        // trailing space fails here.
                        if(code_edit.getText().toString().length()!=10)
                        {
                            toast("تأكد من كتابة الكود بشكل صحيح منتبها لأي فراغات قبل وبعد الكود");
                        }
                        else {
                            // The selected position of sp2 indexes both values and names.
                            if(values==null||sp2.getSelectedItem().toString().equals("اختر المادة"))
                            {
                                toast("يجب اختيار المادة المراد تفعيل الكود عليها");
                            }
                            else {
                                // Paid_ holds one boolean per subject value. A subject already
                                // marked true is not activated again, and the else at the end of
                                // this branch reports that.
                                if (!s_paid.getBoolean(values[sp2.getSelectedItemPosition()], false)) {
                                    // dialog_wait sets content, anim, pro and bui, which every
                                    // branch of the callback below uses, so it must run before the
                                    // query.
                                    dialog_wait();
                                    // Looks up the typed code as an object id in "paid_user" plus
                                    // the faculty code. An error here covers both a network
                                    // problem and an unknown code, hence the combined message in
                                    // the error branch.
                                    ParseQuery<ParseObject> codeQuery = ParseQuery.getQuery("paid_user" + maine_code);
                                    codeQuery.getInBackground(code_edit.getText().toString(), new GetCallback<ParseObject>() {
                                        public void done(final ParseObject object, ParseException e) {
                                            if (e == null) {
                                                // av_sb is matched with contains, so the selected
                                                // value only has to appear somewhere inside the
                                                // code's allowed subjects.
                                                if((object.get("av_sb").toString()).contains(values[sp2.getSelectedItemPosition()]))
                                                {
                                                    // status "0" means the code is unused, and this
                                                    // device claims it. status "1" means it was claimed
                                                    // before and is accepted only from the same device
                                                    // id.
                                                    if(object.get("status").toString().equals("0")) {
                                                        // Records the faculty in the Admin file. With
                                                        // addfacs set, each list gets a new comma-separated
                                                        // entry (facs "A" becomes "A,B" for code B) and
                                                        // addfacs is removed. Otherwise, on first entry
                                                        // while splash is still true, each list starts with
                                                        // this one entry. In both cases current and
                                                        // current_name point at this code. The same block
                                                        // repeats in the re-entry and free paths.
                                                        if (s_enter.getBoolean("addfacs", false)) {

                                                            Time time = new Time(Time.getCurrentTimezone());
                                                            time.setToNow();
                                                            // Time counts months from 0, hence month + 1: month
                                                            // 0 is stored as 1.
                                                            s_enter_e.putString("fac_date", s_enter.getString("fac_date", "") + "," + time.year + "/" + (time.month + 1) + "/" + time.monthDay).commit();
                                                            s_enter_e.putString("facs", s_enter.getString("facs", "") + "," + maine_code).commit();
                                                            s_enter_e.putString("fac_name", s_enter.getString("fac_name", "") + "," + getIntent().getStringExtra("fac_name")).commit();
                                                            s_enter_e.remove("addfacs").commit();
                                                            s_enter_e.putString("current", maine_code).commit();
                                                            s_enter_e.putString("current_name", getIntent().getStringExtra("fac_name")).commit();
                                                        } else if (s_enter.getBoolean("splash", true)) {
                                                            Time time = new Time(Time.getCurrentTimezone());
                                                            time.setToNow();
                                                            s_enter_e.putString("fac_date", time.year + "/" + (time.month + 1) + "/" + time.monthDay).commit();
                                                            s_enter_e.putString("facs", maine_code).commit();
                                                            s_enter_e.putString("fac_name", getIntent().getStringExtra("fac_name")).commit();
                                                            s_enter_e.putBoolean("splash", false).commit();
                                                            s_enter_e.putString("current", maine_code).commit();
                                                            s_enter_e.putString("current_name", getIntent().getStringExtra("fac_name")).commit();
                                                        }
                                                        // Claims the code by storing the user name,
                                                        // university, this device's id and the subject, and
                                                        // by setting status to "1". Later attempts from
                                                        // another device then fail the device check.
                                                        object.put("name", name_edit.getText().toString());
                                                        object.put("Uni", Uni[sp.getSelectedItemPosition()]);
                                                        object.put("device_id", android_id);
                                                        object.put("subject", values[sp2.getSelectedItemPosition()]);
                                                        object.put("status", "1");
                                                        // Local records, the success text and the animation
                                                        // all happen inside the save callback, after the
                                                        // save returns.
                                                        object.saveInBackground(new SaveCallback() {
                                                            public void done(ParseException e) {
                                                                s_paid_e.putBoolean(values[sp2.getSelectedItemPosition()], true).commit();
                                                                anim.setVisibility(View.VISIBLE);
                                                                pro.startAnimation(animFadeout);
                                                                anim.startAnimation(animFadein);
                                                                Time time = new Time(Time.getCurrentTimezone());
                                                                time.setToNow();
                                                                // names and dates in Paid_ are comma lists whose
                                                                // missing value reads as "0". The first activation
                                                                // replaces it and later ones append: "A", then
                                                                // "A,B".
                                                                if (s_paid.getString("names", "0").equals("0"))
                                                                    s_paid_e.putString("names", names[sp2.getSelectedItemPosition()]).commit();
                                                                else
                                                                    s_paid_e.putString("names", s_paid.getString("names", "0") + "," + names[sp2.getSelectedItemPosition()]).commit();
                                                                if (s_paid.getString("dates", "0").equals("0"))
                                                                    s_paid_e.putString("dates", time.year + "/" + (time.month + 1) + "/" + time.monthDay).commit();
                                                                else
                                                                    s_paid_e.putString("dates", s_paid.getString("dates", "0") + "," + time.year + "/" + (time.month + 1) + "/" + time.monthDay).commit();
                                                                content.setText("تم التفعيل بنجاح");
                                                                s_paid_e.putBoolean(values[sp2.getSelectedItemPosition()],true).commit();
                                                                s_enter_e.putBoolean("splash", false).commit();

                                                            }
                                                        });
                                                    }
                                                    else if(object.get("status").toString().equals("1")) {
                                                        // Re-entry on the device that claimed the code: the
                                                        // subject is restored locally without writing to the
                                                        // server.
                                                        if(object.get("device_id").equals(android_id)){
                                                            if (s_enter.getBoolean("addfacs", false)) {

                                                                Time time = new Time(Time.getCurrentTimezone());
                                                                time.setToNow();
                                                                s_enter_e.putString("fac_date", s_enter.getString("fac_date", "") + "," + time.year + "/" + (time.month + 1) + "/" + time.monthDay).commit();
                                                                s_enter_e.putString("facs", s_enter.getString("facs", "") + "," + maine_code).commit();
                                                                s_enter_e.putString("fac_name", s_enter.getString("fac_name", "") + "," + getIntent().getStringExtra("fac_name")).commit();
                                                                s_enter_e.remove("addfacs").commit();
                                                                s_enter_e.putString("current", maine_code).commit();
                                                                s_enter_e.putString("current_name", getIntent().getStringExtra("fac_name")).commit();
                                                            } else if (s_enter.getBoolean("splash", true)) {
                                                                Time time = new Time(Time.getCurrentTimezone());
                                                                time.setToNow();
                                                                s_enter_e.putString("fac_date", time.year + "/" + (time.month + 1) + "/" + time.monthDay).commit();
                                                                s_enter_e.putString("facs", maine_code).commit();
                                                                s_enter_e.putString("fac_name", getIntent().getStringExtra("fac_name")).commit();
                                                                s_enter_e.putBoolean("splash", false).commit();
                                                                s_enter_e.putString("current", maine_code).commit();
                                                                s_enter_e.putString("current_name", getIntent().getStringExtra("fac_name")).commit();
                                                            }
                                                            // Marks the subject stored on the server object, and
                                                            // later also the subject currently selected in sp2.
                                                            String subject=object.get("subject").toString();
                                                            s_paid_e.putBoolean(subject, true).commit();
                                                            Time time = new Time(Time.getCurrentTimezone());
                                                            time.setToNow();
                                                            if (s_paid.getString("names", "0").equals("0"))
                                                                s_paid_e.putString("names", names[sp2.getSelectedItemPosition()]).commit();
                                                            else
                                                                s_paid_e.putString("names", s_paid.getString("names", "0") + "," + names[sp2.getSelectedItemPosition()]).commit();
                                                            if (s_paid.getString("dates", "0").equals("0"))
                                                                s_paid_e.putString("dates", time.year + "/" + (time.month + 1) + "/" + time.monthDay).commit();
                                                            else
                                                                s_paid_e.putString("dates", s_paid.getString("dates", "0") + "," + time.year + "/" + (time.month + 1) + "/" + time.monthDay).commit();
                                                            anim.setVisibility(View.VISIBLE);
                                                            pro.startAnimation(animFadeout);
                                                            anim.startAnimation(animFadein);
                                                            content.setText("تمت إعادة الدخول");
                                                            s_paid_e.putBoolean(values[sp2.getSelectedItemPosition()],true).commit();
                                                            s_enter_e.putBoolean("splash", false).commit();

                                                            } else {
                                                                // Each error branch dismisses the wait dialog, so
                                                                // the user can correct the input and press the
                                                                // button again.
                                                                bui.dismiss();
                                                                toast("هذا الكود مفعل على جهاز آخر");
                                                            }
                                                        } else {
                                                            bui.dismiss();
                                                            toast("هذا الكود غير مفعل بعد , يرجى مراجعة الدعم التقني");
                                                        }
                                                    }
                                                else {
                                                    bui.dismiss();
                                                    toast("هذا الكود لا يوافق المادة المختارة");
                                                }
                                                } else {
                                                    //error
                                                    bui.dismiss();
                                                    toast("هناك مشاكل في الشبكة أو أن الكود خاطئ ( تأكد من الحروف الصغيرة والكبيرة )");

                                                }
                                            }
                                        });
                                } else toast("تم تفعيل كود على هذه المادة مسبقا");
                            }
                        }
                    }

                        else {
                        if (s_enter.getBoolean("addfacs", false)) {

                            Time time = new Time(Time.getCurrentTimezone());
                            time.setToNow();
                            s_enter_e.putString("fac_date", s_enter.getString("fac_date", "") + "," + time.year + "/" + (time.month+1) +"/" +  time.monthDay).commit();
                            s_enter_e.putString("facs", s_enter.getString("facs", "") + "," + maine_code).commit();
                            s_enter_e.putString("fac_name", s_enter.getString("fac_name", "") + "," + getIntent().getStringExtra("fac_name")).commit();
                            s_enter_e.remove("addfacs").commit();
                            s_enter_e.putString("current", maine_code).commit();
                            s_enter_e.putString("current_name", getIntent().getStringExtra("fac_name")).commit();
                        } else if (s_enter.getBoolean("splash", true)) {
                            Time time = new Time(Time.getCurrentTimezone());
                            time.setToNow();
                            s_enter_e.putString("fac_date", time.year + "/" + (time.month+1) +"/" +  time.monthDay).commit();
                            s_enter_e.putString("facs", maine_code).commit();
                            s_enter_e.putString("fac_name", getIntent().getStringExtra("fac_name")).commit();
                            s_enter_e.putBoolean("splash", false).commit();
                            s_enter_e.putString("current", maine_code).commit();
                            s_enter_e.putString("current_name", getIntent().getStringExtra("fac_name")).commit();
                        }
                        // Free users are recorded in "free_user" plus the faculty code.
                        // saveEventually queues the save, so ard starts without waiting for it.
                        final ParseObject object = new ParseObject("free_user" + maine_code);
                        object.put("device_id", android_id);
                        object.put("name",name_edit.getText().toString());
                        object.put("Uni", Uni[sp.getSelectedItemPosition()]);
                        object.saveEventually();
                        s_enter_e.putBoolean("splash", false).commit();
                        // ard opens the wait dialog and syncs this faculty's content.
                        ard();
                    }
                }
            });

         }
        /**
         * Inflates the custom toast layout and applies typeface, so def must have loaded the font
         * first.
         */
        public void toast(String str)
        {
            Toast tt;
            ViewGroup container = findViewById(R.id.toast_layout);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast, container, false);
            TextView text = layout.findViewById(R.id.toast_text);
            text.setText(str);
            text.setTypeface(typeface);
            tt = new Toast(this);
            tt.setView(layout);
            tt.setDuration(Toast.LENGTH_LONG);
            tt.show();
        }
        /**
         * Builds a new non-cancelable dialog on each call and rebinds content, anim and pro to its
         * views, so callbacks update the most recent dialog. Its Lottie listener opens
         * MainActivity one second after any animation on anim ends.
         */
        public void dialog_wait()
        {
            alert= new AlertDialog.Builder(this);
            bui = alert.create();
            ViewGroup container = findViewById(R.id.layout_dialog_2);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog2, container, false);
            TextView title=layout.findViewById(R.id.title_dialog_wait);
            content=layout.findViewById(R.id.dialog_text);
            anim=layout.findViewById(R.id.animation_lottie_check);
            pro=layout.findViewById(R.id.progressBar2);
            Typeface t3=Typeface.createFromAsset(getAssets(),"fonts/dsa.ttf");
            title.setTypeface(t3);
            content.setTypeface(t3);
            bui.setView(layout);
            // Stays non-cancelable while work runs. The finish and failure paths call
            // setCancelable(true) so the user can leave.
            bui.setCancelable(false);
            bui.show();
            anim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A Handler made on the main thread runs the start of MainActivity 1000 ms
                    // later on that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i=new Intent(splash3.this,MainActivity.class);
                            startActivity(i);
                        }
                    },1000);
                }
                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
        /**
         * Creates spq, shows the wait dialog, then compares versions. With server version 4 and
         * stored version 3 it updates; with stored version 4 it shows the up-to-date message
         * ending in 4.
         */
        public void ard()
        {
            spq= new Sql_pic(this,null,null,1);
            dialog_wait();
            query.getInBackground(maine_code, new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        // The server's "version" must be an integer string, or Integer.valueOf
                        // throws.
                        ver=Integer.valueOf(object.get("version").toString());
                        // A code that was never synced reads 0, so any positive server version
                        // starts an update.
                        version=s_enter.getInt("version_"+maine_code,0);
                        if(version<ver) {
                            content.setText("جار التحديث .....");
                            // Fetches the same Update object again to read "lnk", the path passed
                            // to getStudents.
                            query.getInBackground(maine_code, new GetCallback<ParseObject>() {
                                public void done(ParseObject object, ParseException e) {
                                    if (e == null) {
                                        content.setText("جار جلب البيانات");
                                        link_info = object.get("lnk").toString();
                                        getStudents(link_info);
                                    }
                                    else {
                                        content.setText("هناك مشاكل في الاتصال بشبكة الانترنت ,حاول مجددا");
                                        bui.setCancelable(true);
                                        pro.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                        else
                        {
                            content.setText("لديك أحدث نسخة فعلا وهي : "+version );
                            bui.setCancelable(true);
                            pro.setVisibility(View.GONE);

                        }

                    } else {
                        // something went wrong
                        content.setText("هناك مشاكل في الاتصال بشبكة الانترنت ,حاول مجددا");
                        bui.setCancelable(true);
                        pro.setVisibility(View.GONE);
                    }
                }
            });
        }
        /**
         * Downloads the content description at l and stores it. Retrofit callbacks on Android run
         * on the main thread, as Glide targets do, so pending and the views are touched from one
         * thread.
         */
        private void getStudents(String l) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://parsefiles.back4app.com/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            final StudentAPI studentAPI = retrofit.create(StudentAPI.class);
            Call<Student> call = studentAPI.getStudents(l);

            call.enqueue(new Callback<Student>() {
                @Override
                public void onResponse(Call<Student> call, Response<Student> response) {
                    // A non-2xx response goes through onFailure with a null throwable, which
                    // reuses its error display.
                    if (!response.isSuccessful()) { onFailure(call, null); return; }
                    Student student=response.body();
                    final List<Student> data= student.getdata();
                    List<Student>files= student.getfiles();
                    final List<Student>pics= student.getpic();
                    // Each file and picture lowers pending once, when it is stored or skipped.
                    // Failures never lower it, so the finish block runs only after every item
                    // succeeds.
                    pending = files.size() + pics.size();
                    // "not" keeps the number of question files for this code.
                    s_data_e.putInt("not", files.size()).commit();
                    content.setText("جار حفظ البيانات");
                    // Each data entry is stored in lists_ under its id in one of two shapes:
                    // names, dwrat and prat when names is present, otherwise names1 to names3 and
                    // num1 to num3 when names1 is present. An entry with neither is skipped.
                    for(int h=0;h<data.size();h++){
                        final String id= data.get(h).getId();
                        if(data.get(h).getNames()!=null){
                            s_list_e.putString(id+"/names",data.get(h).getNames()).commit();
                            s_list_e.putString(id+"/dwrat",data.get(h).getDwrat()).commit();
                            s_list_e.putString(id+"/prat",data.get(h).getprat()).commit();
                        }
                        else {
                            if(data.get(h).getNames1()!=null){
                                s_list_e.putString(id+"/names1",data.get(h).getNames1()).commit();
                                s_list_e.putString(id+"/names2",data.get(h).getNames2()).commit();
                                s_list_e.putString(id+"/names3",data.get(h).getNames3()).commit();
                                s_list_e.putString(id+"/num1",data.get(h).getNum1()).commit();
                                s_list_e.putString(id+"/num2",data.get(h).getNum2()).commit();
                                s_list_e.putString(id+"/num3",data.get(h).getNum3()).commit();
                            }
                        }
                    }
                    for(int j=0;j<files.size();j++) {
                        // in is a copy of j that the callbacks can capture. The table number is in
                        // + 1, so the first file goes to TABLE1.
                        int in = j;
                        final String finalId = files.get(in).getId();
                        content.setText("جار تحميل الملفات");
                        Call<List<Student>> call2 = studentAPI.getStudentsl(files.get(in).getLink());
                        // Each file has its own preference file: code X, id 7 and category c give
                        // "X_quiz_7(c)". Its "table" key reads -1 until the file has been stored
                        // once, so a new file is always downloaded.
                        SharedPreferences s0 = getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE);
                        if(s0.getInt("table",-1)==-1) {
                            call2.enqueue(new Callback<List<Student>>() {
                                @Override
                                public void onResponse(Call<List<Student>> call, Response<List<Student>> response) {
                                    if (!response.isSuccessful()) { onFailure(call, null); return; }
                                    // Stores the table number and the file's num, lock and timer
                                    // beside its questions.
                                    getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE).edit().putInt("table", in+1).commit();
                                    getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE).edit().putString("num",files.get(in).getNum()).commit();
                                    getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE).edit().putString("lock",files.get(in).getLock()).commit();
                                    getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE).edit().putString("timer",files.get(in).getTimer()).commit();
                                    s1 = new Sql_h1(splash3.this, null, null, ver, "TABLE" + (in + 1));
                                    for (int k = 0; k < response.body().size(); k++) {
                                        s1.addHandler("1", response.body().get(k).getQues(), response.body().get(k).getA(), response.body().get(k).getB(), response.body().get(k).getC(), response.body().get(k).getD(), response.body().get(k).getE(), response.body().get(k).getAN(), response.body().get(k).getExp(), response.body().get(k).getPicS());
                                    }
                                    s1.close();
                                    // The item that brings pending to zero ends the update: the
                                    // dialog becomes cancelable, ver is saved as "version_" plus
                                    // the code so ard will not repeat the update, and MainActivity
                                    // opens.
                                    if(--pending == 0){
                                            content.setText("تم الانتهاء");
                                            bui.setCancelable(true);
                                            pro.setVisibility(View.GONE);
                                            s_enter_e.putInt("version_"+maine_code, ver).commit();
                                            startActivity(new Intent(splash3.this, MainActivity.class));
                                    }
                                }
                                @Override
                                public void onFailure(Call<List<Student>> call, Throwable t) {
                                    content.setText("هناك مشاكل في الاتصال بشبكة الانترنت ,حاول مجددا");
                                    bui.setCancelable(true);
                                    pro.setVisibility(View.GONE);
                                }
                            });
                        }
                        else {
                                // A stored file is fetched again only when it has a ref and the
                                // local version is at most that ref. With local version 3, ref "5"
                                // downloads again, while ref "2" or no ref counts the file as done
                                // without a request.
                                if (files.get(in).getRef() != null) {
                                    if (version <= Integer.parseInt(files.get(in).getRef()))
                                    call2.enqueue(new Callback<List<Student>>() {
                                        @Override
                                        public void onResponse(Call<List<Student>> call, Response<List<Student>> response) {
                                            if (!response.isSuccessful()) { onFailure(call, null); return; }
                                            getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE).edit().putInt("table", in+1).commit();
                                            getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE).edit().putString("num",files.get(in).getNum()).commit();
                                            getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE).edit().putString("lock",files.get(in).getLock()).commit();
                                            getSharedPreferences(maine_code+"_quiz_"+finalId+"("+files.get(in).getCategory()+")", Context.MODE_PRIVATE).edit().putString("timer",files.get(in).getTimer()).commit();
                                        s1 = new Sql_h1(splash3.this, null, null, ver, "TABLE" + (in + 1));
                                            // Deletes the old rows before adding new ones, so a
                                            // refresh replaces the file's questions.
                                            s1.delete_table( "TABLE" + (in +1));
                                            s1.close();
                                        s1 = new Sql_h1(splash3.this, null, null, ver, "TABLE" + (in + 1));
                                        for (int k = 0; k < response.body().size(); k++) {
                                            s1.addHandler("1", response.body().get(k).getQues(), response.body().get(k).getA(), response.body().get(k).getB(), response.body().get(k).getC(), response.body().get(k).getD(), response.body().get(k).getE(), response.body().get(k).getAN(), response.body().get(k).getExp(), response.body().get(k).getPicS());
                                        }
                                        s1.close();
                                            if(--pending == 0){
                                                    content.setText("تم الانتهاء");
                                                    bui.setCancelable(true);
                                                    pro.setVisibility(View.GONE);
                                                    s_enter_e.putInt("version_"+maine_code, ver).commit();
                                                    startActivity(new Intent(splash3.this, MainActivity.class));
                                            }
                                    }
                                        @Override
                                        public void onFailure(Call<List<Student>> call, Throwable t) {
                                            content.setText("هناك مشاكل في الاتصال بشبكة الانترنت ,حاول مجددا");
                                            bui.setCancelable(true);
                                            pro.setVisibility(View.GONE);
                                        }
                                    });
                                    else if(--pending == 0){
                                            content.setText("تم الانتهاء");
                                            bui.setCancelable(true);
                                            pro.setVisibility(View.GONE);
                                            s_enter_e.putInt("version_"+maine_code, ver).commit();
                                            startActivity(new Intent(splash3.this, MainActivity.class));
                                    }
                                }
                            else {
                                    if(--pending == 0){
                                            content.setText("تم الانتهاء");
                                            bui.setCancelable(true);
                                            pro.setVisibility(View.GONE);
                                            s_enter_e.putInt("version_"+maine_code, ver).commit();
                                            startActivity(new Intent(splash3.this, MainActivity.class));
                                    }
                                }
                        }
                    }
                    for (int z=0;z<pics.size();z++){
                        final String finalId1 = pics.get(z).getId();
                        // A picture whose id is not stored yet is always downloaded as a bitmap
                        // and added under that id.
                        if(!spq.check(finalId1)){
                            Glide.with(splash3.this)
                                    .asBitmap()
                                    .load(pics.get(z).getLink())
                                    .into(new SimpleTarget<Bitmap>(){

                                        @Override
                                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                            spq.addpic(finalId1,resource);
                                                if (--pending == 0) {
                                                    content.setText("تم الانتهاء");
                                                    bui.setCancelable(true);
                                                    pro.setVisibility(View.GONE);
                                                    spq.close();
                                                    s_enter_e.putInt("version_"+maine_code, ver).commit();
                                                    startActivity(new Intent(splash3.this, MainActivity.class));
                                                }

                                        }
                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            content.setText("هناك مشاكل في الاتصال بشبكة الانترنت ,حاول مجددا");
                                            bui.setCancelable(true);
                                            pro.setVisibility(View.GONE);
                                        }
                                    });
                        }
                        else{
                            if(pics.get(z).getRef()!=null){
                                // Uses the same ref rule as files: with local version 3, ref "3"
                                // refreshes the picture and ref "1" skips it.
                                if(version<=Integer.parseInt(pics.get(z).getRef())){
                                    Glide.with(splash3.this)
                                            .asBitmap()
                                            .load(pics.get(z).getLink())
                                            .into(new SimpleTarget<Bitmap>(){

                                                @Override
                                                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // Deletes the stored picture first, so the id holds
                                                    // only the new bitmap.
                                                    spq.delete_pic(finalId1);
                                                    spq.addpic(finalId1,resource);
                                                    if (--pending == 0) {
                                                        content.setText("تم الانتهاء");
                                                        bui.setCancelable(true);
                                                        pro.setVisibility(View.GONE);
                                                        spq.close();
                                                        s_enter_e.putInt("version_"+maine_code, ver).commit();
                                                        startActivity(new Intent(splash3.this, MainActivity.class));
                                                    }

                                                }
                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    content.setText("هناك مشاكل في الاتصال بشبكة الانترنت ,حاول مجددا");
                                                    bui.setCancelable(true);
                                                    pro.setVisibility(View.GONE);
                                                }
                                            });
                                }
                                else {
                                    if (--pending == 0) {
                                        content.setText("تم الانتهاء");
                                        bui.setCancelable(true);
                                        pro.setVisibility(View.GONE);
                                        s_enter_e.putInt("version_"+maine_code, ver).commit();
                                        startActivity(new Intent(splash3.this, MainActivity.class));
                                    }
                                }
                            }
                            else {
                                if (--pending == 0) {
                                    content.setText("تم الانتهاء");
                                    bui.setCancelable(true);
                                    pro.setVisibility(View.GONE);
                                    s_enter_e.putInt("version_"+maine_code, ver).commit();
                                    startActivity(new Intent(splash3.this, MainActivity.class));
                                }
                            }
                        }
                    }
                    // A data file with no question files and no pictures has nothing to wait for.
                    if (files.size() + pics.size() == 0) {
                        content.setText("تم الانتهاء");
                        bui.setCancelable(true);
                        pro.setVisibility(View.GONE);
                        s_enter_e.putInt("version_"+maine_code, ver).commit();
                        startActivity(new Intent(splash3.this, MainActivity.class));
                    }
                    // Data_ receives ver right after the loops, even while downloads are still
                    // pending. Only "version_" plus the code in Admin waits for completion.
                    s_data_e.putInt("version",ver).commit();
                }
                @Override
                public void onFailure(Call<Student> call, Throwable t) {
                    content.setText("هناك مشاكل في الاتصال بشبكة الانترنت ,حاول مجددا");
                    bui.setCancelable(true);
                    pro.setVisibility(View.GONE);
                }
            });
        }
        /**
         * Builds the Update query and initializes Parse with the app id, client key and server
         * address taken from string resources. def calls it first so every later query has a
         * configured client.
         */
        public void parse()
        {
            query = ParseQuery.getQuery("Update");
            Parse.initialize(new Parse.Configuration.Builder(splash3.this)
                    .applicationId(getResources().getString(R.string.back4app_app_id))
                    .clientKey(getResources().getString(R.string.back4app_client_key))
                    .server(getResources().getString(R.string.back4app_server_url))
                    .build()
            );
        }
 }
