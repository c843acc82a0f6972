/*
 * Lets the user pick a faculty and then a free or paid mode before opening splash3. def sets up
 * Parse, the fonts and a one-item placeholder spinner. onCreate then fetches one "faculties"
 * object in the background, splits its "names" field on "//" into "name,code" entries, and refills
 * the spinner with the names. The OK button opens the choice dialog only for a position other than
 * 0 whose code is not already in the "facs" preference. Either dialog button starts splash3 with
 * "case", the code and the faculty name.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class splash2 extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash2);
        def();
        // def must run first, because it initializes Parse and creates the spinner that this
        // callback refills.
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("faculties");
        query.getInBackground("VkRDwDcgGB", new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                // On an error the loading placeholder stays in the spinner.
                if (e == null) {
                    names = object.get("names").toString();
                    // Example: "Eng,e1//Med,m2" gives the entries "Eng,e1" and "Med,m2", and the
                    // spinner shows "Eng" and "Med"; the code after the comma is read later by
                    // dialog and by the OK button.
                    names_list = names.split("//");
                    String [] indx = new String [names_list.length];
                    for (int i = 0 ; i<names_list.length;++i){
                        indx[i]=names_list[i].split(",")[0];
                    }
                    myAdapter = new CustomArrayAdapter_spin(splash2.this,R.layout.spiner_item,indx);
                    sp.setAdapter(myAdapter);
                }
            }
        });
    }

    public void dialog(final int pos){
        // The view group only supplies layout parameters; the inflated view is attached to the
        // dialog, not to it.
        ViewGroup vg = findViewById(R.id.layout_choice);
        View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.choice,vg,false);
        Button yes = view.findViewById(R.id.free);
        Button no = view.findViewById(R.id.paid);
        TextView textt = view.findViewById(R.id.title_dialog_choice);
        Typeface tt = Typeface.createFromAsset(getAssets(), "fonts/nhd.ttf");
        yes.setTypeface(tt);
        no.setTypeface(tt);
        textt.setTypeface(tt);
        // A shown dialog keeps its first view, so each faculty gets a new dialog.
        bui = alert.create();
        bui.setView(view);
        bui.setCancelable(true);
        bui.show();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent t = new Intent(splash2.this, splash3.class);
                // "case" is "0" for this button and "1" for the other; both pass the code at pos
                // and the selected spinner text.
                t.putExtra("case", "0");
                t.putExtra("code", names_list[pos].split(",")[1]);
                t.putExtra("fac_name", sp.getSelectedItem().toString());
                startActivity(t);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent t = new Intent(splash2.this, splash3.class);
                t.putExtra("case", "1");
                t.putExtra("code", names_list[pos].split(",")[1]);
                t.putExtra("fac_name", sp.getSelectedItem().toString());
                startActivity(t);
            }
        });

    }
    Button ok ;
    TextView QUIZ, head;
    Spinner sp;
    Typeface typeface, typeface2;
    SharedPreferences s_enter;
    ArrayAdapter<String> myAdapter;
    AlertDialog.Builder alert;
    AlertDialog bui;
    String names;
    String[] names_list;

    public void def (){
        // Parse is configured from string resources before onCreate issues its query.
        Parse.initialize(new Parse.Configuration.Builder(splash2.this)
                .applicationId(getResources().getString(R.string.back4app_app_id))
                .clientKey(getResources().getString(R.string.back4app_client_key))
                .server(getResources().getString(R.string.back4app_server_url))
                .build());
        s_enter = getSharedPreferences("Admin",Context.MODE_PRIVATE);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/nhd.ttf");
        typeface2 = Typeface.createFromAsset(getAssets(), "fonts/vip.ttf");
        ok = findViewById(R.id.ok_fac);
        QUIZ = findViewById(R.id.choose_F);
        sp = findViewById(R.id.spinner_C);
        head = findViewById(R.id.heading);
        alert = new AlertDialog.Builder(this);
        // An initial dialog exists so that onPause can dismiss it before any faculty is chosen.
        bui = alert.create();
        ok.setTypeface(typeface);
        QUIZ.setTypeface(typeface);
        head.setTypeface(typeface2);
        String [] indx = {"جاري تحميل الكليات"};
        myAdapter = new CustomArrayAdapter_spin(this,R.layout.spiner_item,indx);
        sp.setAdapter(myAdapter);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is ignored, which also covers the loading placeholder shown while
                // names_list is still unset.
                if (sp.getSelectedItemPosition() != 0) {
                    // Activation is a substring test of the selected code against the stored
                    // "facs" string.
                    if (!s_enter.getString("facs", "").contains(names_list[sp.getSelectedItemPosition()].split(",")[1])) {
                        dialog(sp.getSelectedItemPosition());
                    }else{
                        toast("تم تفعيل هذه الكلية مسبقا");
                    }
                }

            }
        });
    }
    @Override
    protected void onPause() {
        // Closes any shown choice dialog when this screen goes to the background, e.g. after
        // starting splash3.
        bui.dismiss();
        super.onPause();
    }
    @Override
    public void finish() {
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity.
        finishAffinity();
    }

    /**
     * Uses the nhd typeface set in def, so def must run before any toast.
     */
    public void toast (String message) {
        ViewGroup vg = this.findViewById(R.id.toast_layout);
        View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast,vg,false);
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(message);
        textView.setTypeface(typeface);
        Toast t = new Toast(this);
        t.setView(view);
        t.setDuration(Toast.LENGTH_LONG);
        t.show();
    }

}
