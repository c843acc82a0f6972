/*
 * Lists the third group of entries for the current faculty and sequence, and opens a Quiz for a
 * tapped entry. onCreateView reads the current code from the "Admin" preferences and the "seq"
 * extra from the hosting activity's intent. It then reads the comma-separated "/names3" and
 * "/num3" strings from the "lists_"+code preferences and hands them to Adapter_lists, with this
 * fragment as both click listeners. onItemClick checks a per-item "lock" value: free items, and
 * locked items whose lock key is true in the "Paid_" preferences, start Quiz; any other item shows
 * a toast.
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
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class prcFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private PageViewModel pageViewModel;
    private static final String TAG = "prc";

    public static prcFragment newInstance() {
        return new prcFragment();
    }

    SharedPreferences s_enter,s_lists;
    RecyclerView recyclerView;
    String[] names3,num3;
    String maine_code,seq;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and given the "prc" tag.
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        pageViewModel.setIndex(TAG);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_prc, container, false);
        s_enter    = getActivity().getSharedPreferences("Admin",Context.MODE_PRIVATE);
        maine_code = s_enter.getString("current","");
        seq = getActivity().getIntent().getStringExtra("seq");
        s_lists = getActivity().getSharedPreferences("lists_"+maine_code,Context.MODE_PRIVATE);
        // Names and numbers are paired by index after splitting on commas, e.g. "A,B" and "3,5"
        // give {"A","B"} and {"3","5"}; a missing value splits into one empty string, so each
        // array has at least one element.
        names3   = s_lists.getString(seq+"/names3","").split(",");
        num3     = s_lists.getString(seq+"/num3","").split(",");
        String b [][] = new String[][]{names3,num3,{"",""}};

        recyclerView = root.findViewById(R.id.recycler_address_prc);

        // The last argument joins the sequence with this group's number, e.g. seq "4" gives "4,3".
        Adapter_lists adapter = new Adapter_lists(getActivity(),b,this,this,(seq+",3"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Each item has its own preferences file built from the code, the sequence, the 1-based
        // position and "(3)"; e.g. code "x", seq "4" and position 0 give "x_quiz_4_1(3)". A
        // missing "lock" counts as "free".
        String lock = getActivity().getSharedPreferences(maine_code+"_quiz_"+seq+"_"+(i+1)+"(3)",Context.MODE_PRIVATE).getString("lock","free");
        if (lock.equals("free")) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            TextView t = viewHolder.itemView.findViewById(R.id.main_address);
            // The title is read from the row shown at that position and appended to the parent
            // name, e.g. "Course/Title".
            String title = t.getText().toString();
            Intent intent = new Intent(getActivity(), Quiz.class);
            // Quiz receives the same suffix the lock was read from, "4_1(3)" in the example above.
            intent.putExtra("seq", seq + "_" + (i + 1)+"(3)");
            intent.putExtra("name", getActivity().getIntent().getStringExtra("name") + "/" + title);
            startActivity(intent);
        }else{
            // The lock value itself is the key looked up in the "Paid_" preferences for the
            // current code; this path also adds "scr" = 1.
            if (getActivity().getSharedPreferences("Paid_"+maine_code,Context.MODE_PRIVATE).getBoolean(lock,false)){
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                TextView t = viewHolder.itemView.findViewById(R.id.main_address);
                String title = t.getText().toString();
                Intent intent = new Intent(getActivity(), Quiz.class);
                intent.putExtra("seq", seq + "_" + (i + 1)+"(3)");
                intent.putExtra("name", getActivity().getIntent().getStringExtra("name") + "/" + title);
                intent.putExtra("scr",1);
                startActivity(intent);
            }else{
                toast("المحتوى مغلق في النسخة المجانية");
            }
        }

    }

    /**
     * Builds a long custom toast with the asset font; toast_layout only supplies layout
     * parameters, since the view is inflated without being attached.
     */
    public void toast (String message) {
        ViewGroup vg = getActivity().findViewById(R.id.toast_layout);
        View view = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast,vg,false);
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(message);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/dsa.ttf"));
        Toast t = new Toast(getActivity());
        t.setView(view);
        t.setDuration(Toast.LENGTH_LONG);
        t.show();
    }

    /**
     * Long presses are not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }
}
