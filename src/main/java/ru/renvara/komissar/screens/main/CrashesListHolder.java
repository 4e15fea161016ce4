/*
 * Shows one crash-count row, turning an item's name into a time or distance label and its count
 * into a found text. The time flag picks how the name is read: as minutes written as text, or as
 * meters divided by 1000 into kilometers. The names "more 45" and "more 12000" are matched exactly
 * and get fixed labels instead.
 */
package ru.renvara.komissar.screens.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.text.DecimalFormat;

import ru.renvara.komissar.R;
import ru.renvara.komissar.models.CrashesListItem;
import ru.renvara.komissar.screens.base.BaseViewHolder;

public class CrashesListHolder extends BaseViewHolder {

    @BindView(R.id.text_name)
    TextView textViewName;

    @BindView(R.id.text_count)
    TextView textViewCount;

    public CrashesListHolder(View itemView) {
        super(itemView);
    }

    public void bind(CrashesListItem item, boolean time) {
        DecimalFormat formatter;

        if (time) {
            if(item.getName().equals("more 45")){
                textViewName.setText("Более 45 мин");
            } else {
                textViewName.setText(item.getName() + " мин");
            }
        } else {
            if(item.getName().equals("more 12000")){
                textViewName.setText("Более 12 км");
            } else {
                // Formats with two decimals and grouping; the separators follow the default
                // locale. For the name "1500", 1500 / 1000 = 1.5, which formats as "1.50" in a
                // locale that uses a dot, giving "1.50 км".
                formatter = new DecimalFormat("###,###,##0.00");
                // A name that is not a number, other than the exact matched label, throws
                // NumberFormatException here.
                String result = formatter.format(Double.parseDouble(item.getName()) / 1000);
                textViewName.setText(result + " км");
            }
        }

        textViewCount.setText("Найдено: " + Integer.toString(item.getCount()) + " ДТП");
    }

    /**
     * Builds the row from the item_list_crashes layout through generateView, with parent as the
     * layout parent.
     */
    public static CrashesListHolder create(ViewGroup parent) {
        return new CrashesListHolder(generateView(parent, R.layout.item_list_crashes));
    }
}
