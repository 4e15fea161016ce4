/*
 * Adds an empty-state view and its text to the base screen, and fills the text from getEmptyText
 * while the screen is created.
 */
package ru.renvara.komissar.screens.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ru.renvara.komissar.R;

/**
 * A screen with an empty state, whose text comes from getEmptyText.
 */
public abstract class BaseEmptyActivity extends BaseActivity implements EmptyLayout {

    @BindView(R.id.empty_layout)
    View emptyLayout;

    @BindView(R.id.empty_text)
    TextView emptyText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first, because its bind call is what sets emptyText.
        emptyText.setText(getEmptyText());
    }

}
