/*
 * Lists the user's shelf books so they can tick the ones to add to the book list held in the
 * static CreateBookListActivity.selectedBooks. ShelfPresenter loads the books and passes them to
 * onBooksLoaded. Each tap toggles selection in BookShelfAdapter, and the confirm label then
 * re-reads the shared list's size. Confirming with at least one selection posts
 * "add_book_to_booklist" over EventBus and closes the screen; cancel just closes it.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.BookShelfAdapter;
import com.nornenix.ebook.app.adapter.base.BaseSelectAdapter;
import com.nornenix.ebook.app.mvp.presenter.impl.ShelfPresenter;
import com.nornenix.ebook.app.mvp.view.ShelfView;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;
import com.nornenix.ebook.app.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddBookByShelfActivity extends BaseActivity implements ShelfView {
	private Button confirmButton;
	private RecyclerView recyclerView;
	private BookShelfAdapter bookAdapter;
	private ShelfPresenter presenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bookshelf);
		initViews();
		// initViews must come first, because initData uses recyclerView and confirmButton.
		initData();
	}

	private void initData() {
		presenter = new ShelfPresenter(this);
		bookAdapter = new BookShelfAdapter(this);
		// The adapter is attached before the load is requested, because onBooksLoaded writes into
		// bookAdapter.
		recyclerView.setAdapter(bookAdapter);
		presenter.loadShelfBooks();
		// selectedBooks is static and shared, so it may already hold books picked on another
		// screen.
		updateConfirmButton(CreateBookListActivity.selectedBooks.size());
		bookAdapter.setOnItemClickListener(new BaseSelectAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				bookAdapter.toggleSelect(position);
				// The label re-reads the shared list after each toggle, so it shows the overall
				// total.
				updateConfirmButton(CreateBookListActivity.selectedBooks.size());
			}
		});
	}

	private void initViews() {
		initTopBarOnlyTitle(R.id.add_bookshelf_actionbar, "从书架添加");

		recyclerView = (RecyclerView) findViewById(R.id.add_bookshelf_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);

		Button cancelButton = (Button) findViewById(R.id.edit_select_all_bt);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(selectClickListener);
		confirmButton = (Button) findViewById(R.id.edit_delete_bt);
		// The label starts without a count; initData sets the real count afterwards.
		updateConfirmButton(0);
		confirmButton.setOnClickListener(selectClickListener);
	}

	private void updateConfirmButton(int size) {
		if (size > 0) {
			confirmButton.setText("选好了 (" + size + ")");
		} else {
			confirmButton.setText("选好了");
		}
	}

	@Override
	protected void onEventCallback(EventMessage message) {

	}

	private View.OnClickListener selectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.edit_select_all_bt:
					finish();
					break;
				case R.id.edit_delete_bt:
					// The event is posted only with a non-empty selection; otherwise a toast is
					// shown and the screen stays.
					if (CreateBookListActivity.selectedBooks.size() > 0) {
						EventMessage msg = new EventMessage<>();
						msg.setAction("add_book_to_booklist");
						EventBus.getDefault().post(msg);
						AddBookByShelfActivity.this.finish();
					} else {
						ToastUtils.show(AddBookByShelfActivity.this, "请选择要添加的书籍!");
					}
					break;
			}
		}
	};

	@Override
	protected int getToolBarMenuView() {
		return 0;
	}

	@Override
	protected void onItemMenuSelected(MenuItem item) {

	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onRefreshComplete() {

	}

	@Override
	public void onBooksLoaded(List<CollectBook> books) {
		// Appends rather than replaces, so each call adds to the books already listed.
		bookAdapter.appendToList(books);
		bookAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onSyncComplete(boolean hasNewChapters) {

	}
}
