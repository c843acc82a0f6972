/*
 * Shows the current code's saved favorite slots in a list and reports the index of a tapped slot
 * to the host activity. onAttach binds the host as the SendMessage callback before the view
 * exists. onViewCreated reads the current code from the "Admin" preferences, scans the preference
 * files of ten slots, and builds comma-joined rows for Adapter_fav_sub. onItemClick turns a list
 * position back into a slot index through the favoriteIndexes string built in onViewCreated.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class subFragment extends Fragment implements AdapterView.OnItemClickListener {
    private PageViewModel pageViewModel;
    RecyclerView recyclerView;
    /**
     * Either empty or exactly three comma-joined strings (indexes, titles, counts) whose entries
     * line up by position.
     */
    String[] favoriteRows;
    SharedPreferences s_enter;
    SharedPreferences s_fav;
    /**
     * favoriteIndexes is rebuilt in onViewCreated and read again by onItemClick to map positions
     * to slots.
     */
    String maine_code,favoriteIndexes;
    SendMessage sendMessageCallback;


    private static final String TAG = "sub";
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        s_enter = getActivity().getSharedPreferences("Admin",Context.MODE_PRIVATE);
        maine_code = s_enter.getString("current","");
        favoriteIndexes="";
        String fav_title = "";
        String fav_num="";
        // Each of slots 0 to 9 has its own preferences file named code + "_fav" + index, and a
        // slot is listed only when its "num" is nonzero.
        for (int i=0;i<10;i++) {
            int numQ = getActivity().getSharedPreferences(maine_code+"_fav"+i, Context.MODE_PRIVATE).getInt("num", 0);
            if(numQ!=0){
                // The first used slot is written without a leading comma so that all three lists
                // split evenly. For example, used slots 0 and 3 with counts 5 and 2 give "0,3" and
                // "5,2".
                if(favoriteIndexes.length()==0){
                    favoriteIndexes+=i;
                    fav_title+=getActivity().getSharedPreferences(maine_code+"_fav"+i, Context.MODE_PRIVATE).getString("name", "غير معرف");
                    fav_num+=getActivity().getSharedPreferences(maine_code+"_fav"+i, Context.MODE_PRIVATE).getInt("num", 0);
                }
                else{
                    favoriteIndexes+=","+i;
                    fav_title+=","+getActivity().getSharedPreferences(maine_code+"_fav"+i, Context.MODE_PRIVATE).getString("name", "غير معرف");
                    fav_num+=","+getActivity().getSharedPreferences(maine_code+"_fav"+i, Context.MODE_PRIVATE).getInt("num", 0);
                }
            }
        }
        // Rows are comma-joined lists: slot indexes, titles and question counts
        if(favoriteIndexes.equals(""))
            favoriteRows= new String[]{};
        else
            favoriteRows=new String[]{favoriteIndexes,fav_title, fav_num};
        recyclerView = view.findViewById(R.id.recycler_address_sub);
        // This fragment is passed as the item click listener, so taps come back to onItemClick.
        Adapter_fav_sub adapter = new Adapter_fav_sub(getActivity(), favoriteRows, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sub, container, false);
        return root;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the split favoriteIndexes, so with "0,3" position 1 sends "3".
        sendMessageCallback.sendData(favoriteIndexes.split(",")[position]);
        Toast.makeText(getActivity(), "tm", Toast.LENGTH_SHORT).show();
    }
    interface SendMessage {
        void sendData(String message);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // onAttach runs before onViewCreated, so the callback is set before any row can be
            // tapped. A host that does not implement SendMessage fails here.
            sendMessageCallback = (SendMessage) getActivity();
        }
        catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }
}
