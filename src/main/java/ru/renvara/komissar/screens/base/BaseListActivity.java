package ru.renvara.komissar.screens.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import ru.renvara.komissar.R;

/**
 * A list screen. Subclasses set the adapter; the empty state shows while it holds nothing.
 */
public abstract class BaseListActivity<A extends BaseAdapter> extends BaseEmptyActivity {

    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    protected A adapter;

    protected void updateEmptyView() {
        emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

}
