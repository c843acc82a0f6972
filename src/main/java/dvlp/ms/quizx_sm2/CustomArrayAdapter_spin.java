/*
 * Spinner adapter that draws both the closed spinner and its drop-down entries through
 * `getCustomView`. Every row is inflated new from `spiner_item`, with a white background, black
 * text and the font loaded from assets.
 */
package dvlp.ms.quizx_sm2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomArrayAdapter_spin extends ArrayAdapter<String> {
    private Context context;
    private String[]objects;
    public CustomArrayAdapter_spin(Context context, int resource, String[] objects) {
        super(context, resource,objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
    /**
     * `convertView` is ignored, so every call inflates a new row and loads the font file again.
     * `position` must be a valid index into `objects`.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        Typeface font=Typeface.createFromAsset(context.getAssets(),"fonts/dsa.ttf");
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row=inflater.inflate(R.layout.spiner_item,parent,false);
        TextView main_text=row.findViewById(R.id.spin);
        main_text.setBackground(context.getResources().getDrawable(android.R.color.white));
        main_text.setTextColor(context.getResources().getColor(android.R.color.black));
        main_text.setText(objects[position]);
        main_text.setTypeface(font);//هذا الكود لإضافة ال font فقط
        return row;
    }

}
