/*
 * Adapts a list of strings for a spinner, drawing the selected-item view from the spinner_bg
 * layout with the item's text. Drop-down rows are not overridden and come from ArrayAdapter using
 * the resource id passed in.
 */
package id.ac.bellevia.student_bl.Tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import id.ac.bellevia.student_bl.R;

import java.util.List;

public class CustomSpinner extends ArrayAdapter<String> {

    List<String> spinnerItems;
    LayoutInflater inflater;

    public CustomSpinner(Context context, int resourceId, List<String> spinnerItems) {
        super(context, resourceId, spinnerItems);
        this.spinnerItems = spinnerItems;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.spinner_bg, null);
        TextView txtPelajaran = (TextView) rowView.findViewById(R.id.spinner_item_text);
        txtPelajaran.setText(spinnerItems.get(position));
        return  rowView;
    }
}
