/*
 * Declares the empty-state view and text for fragments; nothing in this class binds them, so both
 * stay null until something does.
 */
package ru.renvara.komissar.screens.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ru.renvara.komissar.R;

public abstract class BaseEmptyFragment extends Fragment implements EmptyLayout {

    @BindView(R.id.empty_layout)
    View emptyLayout;

    @BindView(R.id.empty_text)
    TextView emptyText;

}
