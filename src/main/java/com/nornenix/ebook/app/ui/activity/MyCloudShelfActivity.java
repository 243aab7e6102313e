/*
 * Shows the user's cloud shelf, with per-item buttons to open a book in BookReadActivity or save
 * it locally, a swipe menu to delete one book, and a toolbar item to delete all.
 * CloudShelfPresenter loads the list into books, which backs CloudBookAdapter, and reports
 * deletions to onDeleteResult. The confirm handlers record which deletion was asked for in the
 * selected* fields and deleteLocalCopy. onDeleteResult reads them back to decide whether to clear
 * the list or remove one row, and whether to remove local copies through a ShelfPresenter.
 * Successful saves and deletions post "refresh_shelf_book" over EventBus.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.base.InViewClickAdapter;
import com.nornenix.ebook.app.adapter.CloudBookAdapter;
import com.nornenix.ebook.app.app.AppRouter;
import com.nornenix.ebook.app.mvp.presenter.impl.CloudShelfPresenter;
import com.nornenix.ebook.app.mvp.presenter.impl.ShelfPresenter;
import com.nornenix.ebook.app.mvp.view.CloudShelfView;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.net.utils.ProgressDialog;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.ui.book.BookReadActivity;
import com.nornenix.ebook.app.utils.DensityUtils;
import com.nornenix.ebook.app.utils.EventMessage;
import com.nornenix.ebook.app.utils.ToastUtils;
import com.nornenix.ebook.app.widget.ConfirmDialog;
import com.nornenix.ebook.app.widget.swipemenulistview.SwipeMenu;
import com.nornenix.ebook.app.widget.swipemenulistview.SwipeMenuCreator;
import com.nornenix.ebook.app.widget.swipemenulistview.SwipeMenuItem;
import com.nornenix.ebook.app.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCloudShelfActivity extends BaseActivity implements CloudShelfView {
	private SwipeMenuListView listView;
	private CloudShelfPresenter cloudPresenter;
	private ShelfPresenter localShelfPresenter;
	private CloudBookAdapter cloudAdapter;
	/**
	 * This list is passed to the adapter's constructor; the code changes it in place and then
	 * calls notifyDataSetChanged.
	 */
	private List<CollectBook> books = new ArrayList<>();

	/**
	 * Set in the delete confirm handlers and read in onDeleteResult when the presenter replies. A
	 * second request made before that reply overwrites them.
	 */
	private int selectedPosition;
	private String selectedCollectId;
	private String selectedCollectIds;
	private boolean deleteLocalCopy;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cloud_shelf);
		initViews();
		initData();
	}

	private void initData() {
		cloudAdapter = new CloudBookAdapter(this, books, R.layout.item_cloud_book_shlef_list);
		listView.setAdapter(cloudAdapter);
		// Built with a null view and used here only to call deleteBook for local copies.
		localShelfPresenter = new ShelfPresenter(null);
		cloudPresenter = new CloudShelfPresenter(this);
		cloudPresenter.loadCloudBooks();
		cloudAdapter.setOnInViewClickListener(R.id.item_book_shelf_open_book, new InViewClickAdapter.OnInViewClickListener() {
			@Override
			public void onInViewClick(View v, View parentView, Integer position, Object data) {
				CollectBook book = cloudAdapter.getItem(position);
				Intent intent = new Intent(MyCloudShelfActivity.this, BookReadActivity.class);
				// The chosen book travels to the reader under the "collectBook" extra, and the
				// activity is started through AppRouter.
				intent.putExtra("collectBook", book);
				AppRouter.getInstance().startActivity(MyCloudShelfActivity.this, intent);
			}
		});
		cloudAdapter.setOnInViewClickListener(R.id.item_book_shelf_download_book, new InViewClickAdapter.OnInViewClickListener() {
			@Override
			public void onInViewClick(View v, View parentView, Integer position, Object data) {

				// Saves the item, then marks it new, which makes the swipe-delete dialog offer the
				// local-delete checkbox for it. The event lets subscribers refresh.
				cloudAdapter.getItem(position).save();
				cloudAdapter.getItem(position).setNew(true);
				cloudAdapter.notifyDataSetChanged();
				EventMessage msg = new EventMessage<>();
				msg.setAction("refresh_shelf_book");
				EventBus.getDefault().post(msg);
			}
		});
	}

	private void initViews() {
		initTopBarOnlyTitle(R.id.my_collect_actionbar, "云书架");
		listView = (SwipeMenuListView) findViewById(R.id.my_cloud_shelf_recycler_view);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// Gives the single swipe action a fixed 80dp width, converted to pixels.
				deleteItem.setWidth(DensityUtils.dp2px(80.0F));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The creator adds only one menu item, so index 0 is delete.
				switch (index) {
					case 0:
						final CollectBook book = cloudAdapter.getItem(position);
						final ConfirmDialog dialog = new ConfirmDialog(MyCloudShelfActivity.this);
						dialog.setMessage("是否确认删除?");
						// The local-delete checkbox text is set only for books whose new flag is
						// true.
						if (book.isNew()) {
							dialog.setCheckBoxText("是否同步删除本地书籍?");
						}
						dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
							@Override
							public void onConfirm() {
								selectedPosition = position;
								deleteLocalCopy = dialog.isChecked();
								selectedCollectId = books.get(selectedPosition).getCollectId();
								// single delete: an empty id list marks the result as a single removal
								selectedCollectIds = "";
								cloudPresenter.deleteCloudBooks(MyCloudShelfActivity.this, 1, selectedCollectId);
							}
						});
						dialog.setOnCancelClickListener(null);
						dialog.show();
						break;
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	@Override
	protected void onEventCallback(EventMessage message) {

	}

	@Override
	protected int getToolBarMenuView() {
		return R.menu.toolbar_menu_search_activity;
	}

	@Override
	protected void onItemMenuSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.search_activity_toolbar_search_bt:
				if (books.size() != 0) {
					final ConfirmDialog dialog = new ConfirmDialog(MyCloudShelfActivity.this);
					dialog.setMessage("是否删除所有书籍?您也可以侧滑单个删除");
					dialog.setCheckBoxText("是否同步删除本地书籍?");
					dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
						@Override
						public void onConfirm() {
							// The progress dialog is shown only for clear-all. onDeleteResult
							// dismisses it.
							showProgress();
							selectedCollectIds = "";
							deleteLocalCopy = dialog.isChecked();
							int length = books.size();
							// Joins the ids with commas and none after the last one: ids a, b, c
							// give "a,b,c", and one book gives just its id.
							for (int i = 0; i < length; i++) {
								selectedCollectIds += books.get(i).getCollectId();
								if (i != length - 1) {
									selectedCollectIds += ",";
								}
							}
							cloudPresenter.deleteCloudBooks(MyCloudShelfActivity.this, 1, selectedCollectIds);
						}
					});
					dialog.setOnCancelClickListener(null);
					dialog.show();

				}
				break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the search action and relabels the other item, so it serves as clear-all, handled
		// in onItemMenuSelected.
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.search_activity_toolbar_search_bt).setTitle("清空");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onBooksLoaded(List<CollectBook> collBooks) {
		// Adds to the list rather than replacing it.
		books.addAll(collBooks);
		cloudAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDeleteResult(boolean success) {
		if (success) {
			ToastUtils.show(MyCloudShelfActivity.this, "删除成功");
			// With local delete checked, clear-all removes the local copies of the books listed
			// here; other local shelf books stay.
			if (!TextUtils.isEmpty(selectedCollectIds)) {
				if (deleteLocalCopy) {
					for (CollectBook book : books) {
						// Deletes local copies by the collect ids held in books, before the list
						// is cleared.
						localShelfPresenter.deleteBook(book.getCollectId());
					}
				}
				books.clear();
			} else {
				if (deleteLocalCopy) {
					localShelfPresenter.deleteBook(selectedCollectId);
				}
				// Removes the row at the position stored when the delete was confirmed.
				books.remove(selectedPosition);
			}
			cloudAdapter.notifyDataSetChanged();
			EventMessage msg = new EventMessage<>();
			msg.setAction("refresh_shelf_book");
			EventBus.getDefault().post(msg);
		} else {
			ToastUtils.show(MyCloudShelfActivity.this, "删除失败");
		}
		// Runs on success and failure alike. It is also a no-op for a single delete if no dialog
		// was ever created.
		dismissProgress();
	}

	@Override
	public void onDataReset() {

	}

	public void showProgress() {
		try {
			// The dialog is created lazily on first use and reused afterwards.
			if (null == progressDialog) {
				progressDialog = ProgressDialog.create(this, false);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissProgress() {
		try {
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
