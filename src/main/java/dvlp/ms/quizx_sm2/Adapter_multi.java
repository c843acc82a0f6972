/*
 * Lists the selectable sets stored in the Admin preferences as three parallel comma-separated
 * strings: names, dates and values. Each row shows a name and date. A click stores that row's
 * value as "current" and its name as "current_name", then closes the activity task with
 * finishAffinity. Other adapters read "current" to build the preference file names they use.
 */
package dvlp.ms.quizx_sm2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class Adapter_multi extends RecyclerView.Adapter<Adapter_multi.ViewHolders> {
  private Context context;

  private AdapterView.OnItemClickListener onItemClickListener;

  SharedPreferences s_enter;   SharedPreferences.Editor s_enter_e;
  public Adapter_multi(Context context,   AdapterView.OnItemClickListener onItemClickListener ) {
   this.context= context;

   this.onItemClickListener = onItemClickListener;

   // Preferences are read once here, so later edits to them are not reflected until a new adapter
   // is built.
   s_enter=this.context.getSharedPreferences("Admin",Context.MODE_PRIVATE); s_enter_e=s_enter.edit();
   names=s_enter.getString("fac_name","").split(",");dates=s_enter.getString("fac_date","").split(",");
   values=s_enter.getString("facs","").split(",");

   // An empty stored list splits to {""}, and that single short entry counts as zero rows.
   if(names[0].length()<2&&names.length==1) length=0; else length=names.length;

  }
  @Override
  public ViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
   View v; LayoutInflater  inflater = LayoutInflater.from(parent.getContext());
   v=inflater.inflate(R.layout.his_list, parent,false);
   ViewHolders holder = new ViewHolders(v);
   return holder;
  }

  /**
   * dates and values are indexed by the same position as names, so each needs at least as many
   * items.
   */
  String [] names; String [] dates; String []values;   int length;



  @Override
  public void onBindViewHolder(ViewHolders holder, final int position) {
   Typeface typeface_dsa = Typeface.createFromAsset(context.getAssets(), "fonts/dsa.ttf");
   Typeface typeface_nhd = Typeface.createFromAsset(context.getAssets(), "fonts/nhd.ttf");
   holder.main.setTypeface(typeface_dsa);  holder.second.setTypeface(typeface_nhd);
     holder.main.setText(names[position]);
     holder.second.setText(dates[position]);

  }


  @Override
  public int getItemCount() {
   return length  ;
  }
  public class ViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
   private TextView main,second;

   public ViewHolders(View itemView)
   {
    super(itemView);
    main=itemView.findViewById(R.id.main_address_his);
    second=itemView.findViewById(R.id.secondary_address_his);


    main.setOnClickListener(this);
    second.setOnClickListener(this);
     itemView.setOnClickListener(this);


   }


   @Override
   public void onClick(View v) {
    // Each commit writes synchronously before finishAffinity runs; the context must be an
    // Activity, or the cast throws ClassCastException.
    s_enter_e.putString("current",values[getAdapterPosition()]).commit();
    s_enter_e.putString("current_name",names[getAdapterPosition()]).commit();
    ((Activity)context).finishAffinity();

   }

  }
 }
