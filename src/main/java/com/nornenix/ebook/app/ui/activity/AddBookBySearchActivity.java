/*
 * Lets the user search books by keyword and tick results to add to the book list held in the
 * static CreateBookListActivity.selectedBooks, whose size drives the confirm button label. Typing
 * asks SearchPresenter for suggestions, which come back through onIndexResult. A search starts the
 * pull-to-refresh, whose handler clears old results and requests page 1, while load-more requests
 * the next page. Results arrive in onSearchResult, which converts each Book into a CollectBook for
 * BookShelfAdapter, and onLoadFinished ends the refresh. Confirming with a selection posts
 * "add_book_to_booklist" over EventBus and closes the screen.
 */
package com.nornenix.ebook.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.ebook.app.R;
import com.nornenix.ebook.app.adapter.BookShelfAdapter;
import com.nornenix.ebook.app.adapter.SearchIndexResultAdapter;
import com.nornenix.ebook.app.adapter.base.BaseSelectAdapter;
import com.nornenix.ebook.app.mvp.presenter.impl.SearchPresenter;
import com.nornenix.ebook.app.mvp.view.SearchView;
import com.nornenix.ebook.app.bean.Book;
import com.nornenix.ebook.app.bean.CollectBook;
import com.nornenix.ebook.app.ui.BaseActivity;
import com.nornenix.ebook.app.utils.EventMessage;
import com.nornenix.ebook.app.utils.KeyboardUtils;
import com.nornenix.ebook.app.utils.ToastUtils;
import com.nornenix.ebook.app.utils.NetworkUtils;
import com.nornenix.ebook.app.widget.FullyLinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener for the back, search and clear controls, and SearchView so the
 * presenter can report suggestions and results back here.
 */
public class AddBookBySearchActivity extends BaseActivity implements View.OnClickListener, SearchView {
	private Button confirmButton;
	private RelativeLayout closeButtonLayout;
	private LinearLayout indexResultLayout;
	private LinearLayout searchResultLayout;
	private TextView searchResultText;
	private RecyclerView indexRecyclerView;
	private RecyclerView resultRecyclerView;
	private EditText searchInput;
	/**
	 * Wraps resultAdapter for the refresh layout. Item clicks are registered on this wrapper, and
	 * their positions are used directly as resultAdapter positions.
	 */
	private RecyclerAdapterWithHF resultWrapperAdapter;
	private PtrClassicFrameLayout refreshLayout;
	private BookShelfAdapter resultAdapter;
	private SearchIndexResultAdapter indexAdapter;
	private SearchPresenter searchPresenter;
	/**
	 * One-based page of the current search. Each refresh sets it to 1 and each load-more raises it
	 * by one; onLoadFinished and onSearchResult read it to tell a first page from a later one.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_booksearch);
		initViews();
		// initViews must run first, because initData sets an adapter on resultRecyclerView and
		// writes to confirmButton, both looked up there.
		initData();
	}

	private void initData() {
		searchPresenter = new SearchPresenter(this);
		resultAdapter = new BookShelfAdapter(this);
		resultWrapperAdapter = new RecyclerAdapterWithHF(this, resultAdapter);
		resultRecyclerView.setAdapter(resultWrapperAdapter);
		// selectedBooks is a static list shared with other screens, so it can already be non-empty
		// when this screen opens.
		updateConfirmButton(CreateBookListActivity.selectedBooks.size());
		resultWrapperAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
				resultAdapter.toggleSelect(position);
				// The label re-reads the shared list after each toggle, so it shows the overall
				// total rather than a count local to this screen.
				updateConfirmButton(CreateBookListActivity.selectedBooks.size());
			}
		});
	}

	private void initViews() {
		searchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
		searchResultText = (TextView) findViewById(R.id.search_result_txt);
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.add_bookshelf_recycler_layout);
		resultRecyclerView = (RecyclerView) findViewById(R.id.add_bookshelf_recycler_view);
		resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		resultRecyclerView.setHasFixedSize(true);

		Button cancelButton = (Button) findViewById(R.id.edit_select_all_bt);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(selectClickListener);

		confirmButton = (Button) findViewById(R.id.edit_delete_bt);
		// The label starts without a count; initData sets the real count once it runs.
		updateConfirmButton(0);
		confirmButton.setOnClickListener(selectClickListener);

		searchInput = (EditText) findViewById(R.id.search_input_et);
		closeButtonLayout = (RelativeLayout) findViewById(R.id.search_close_btn);
		closeButtonLayout.setOnClickListener(this);
		findViewById(R.id.search_back_layout).setOnClickListener(this);
		findViewById(R.id.search_gosearch_txt).setOnClickListener(this);

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				doSearch();
				return false;
			}
		});

		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resets the screen for a fresh search: empties the results, hides suggestions,
				// shows the result panel with a blank count and turns load-more off until
				// onSearchResult decides whether another page may exist.
				try {
					resultAdapter.clear();
					resultAdapter.notifyDataSetChanged();
					indexResultLayout.setVisibility(View.GONE);
					searchResultLayout.setVisibility(View.VISIBLE);
					searchResultText.setText("");
					refreshLayout.setLoadMoreEnable(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Every refresh restarts at page 1, so onSearchResult clears the old list instead
				// of appending to it.
				pageIndex = 1;
				String keyword = searchInput.getText().toString().trim();
				searchPresenter.search(keyword, pageIndex);
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Advances the page before requesting it; after page 1 this asks for page 2, and
				// onSearchResult appends those results.
				pageIndex++;
				String keyword = searchInput.getText().toString().trim();
				searchPresenter.search(keyword, pageIndex);
			}
		});

		indexResultLayout = (LinearLayout) findViewById(R.id.search_index_result_layout);
		indexRecyclerView = (RecyclerView) findViewById(R.id.search_index_result_recycler_view);
		indexRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
		indexRecyclerView.setHasFixedSize(true);
		indexRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		indexAdapter = new SearchIndexResultAdapter(this);
		indexRecyclerView.setAdapter(indexAdapter);

		indexAdapter.setOnItemClickListener(new BaseSelectAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// setText also fires afterTextChanged below, which requests suggestions, before
				// doSearch starts the real search.
				searchInput.setText(indexAdapter.getItem(position));
				doSearch();
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the trimmed text is empty, suggestions and both panels are hidden along
				// with the clear button. Otherwise suggestions are requested with the untrimmed
				// text.
				if (s.toString().trim().length() == 0) {
					indexAdapter.clear();
					indexResultLayout.setVisibility(View.GONE);
					searchResultLayout.setVisibility(View.GONE);
					closeButtonLayout.setVisibility(View.GONE);
				} else {
					searchPresenter.loadSearchIndex(s.toString());
					closeButtonLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		searchInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box reopens the suggestion list only if suggestions from earlier
				// typing are still held.
				if (indexAdapter != null && indexAdapter.getList().size() > 0) {
					indexResultLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				doSearch();
				// Returning true marks the editor action as handled, so the keyboard's default
				// handling of the action key does not run.
				return true;
			}
		});
	}

	/**
	 * The count is shown in parentheses only when positive: size 3 gives the label followed by "
	 * (3)", size 0 the bare label.
	 */
	private void updateConfirmButton(int size) {
		if (size > 0) {
			confirmButton.setText("选好了 (" + size + ")");
		} else {
			confirmButton.setText("选好了");
		}
	}

	private void doSearch() {
		// Runs only when NetworkUtils reports a connection. While offline no search starts and no
		// message is shown.
		if (!NetworkUtils.isNotConnected()) {
			String keyword = searchInput.getText().toString().trim();
			// The cursor is placed at the trimmed length, so with trailing spaces it lands before
			// them.
			searchInput.setSelection(keyword.length());
			if (!TextUtils.isEmpty(keyword)) {
				KeyboardUtils.hideSoftInput(this);
				// autoRefresh fires the PtrHandler above, which resets to page 1 and calls the
				// presenter.
				refreshLayout.autoRefresh(true);
			} else {
				ToastUtils.show(AddBookBySearchActivity.this, "请输入关键字搜索");
			}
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
					// The event is posted only when at least one book is selected; otherwise a
					// toast asks for a selection and the screen stays open.
					if (CreateBookListActivity.selectedBooks.size() > 0) {
						EventMessage msg = new EventMessage<>();
						msg.setAction("add_book_to_booklist");
						EventBus.getDefault().post(msg);
						AddBookBySearchActivity.this.finish();
					} else {
						ToastUtils.show(AddBookBySearchActivity.this, "请选择要添加的书籍!");
					}
					break;
			}
		}
	};

	/**
	 * When results are showing, clearing the text fires afterTextChanged, which hides the panels,
	 * and the method returns true. Otherwise it finishes the activity and returns false.
	 */
	private boolean closeSearchOrExit() {
		boolean resultsClosed = false;
		if (searchResultLayout.getVisibility() == View.VISIBLE) {
			searchInput.setText("");
			resultsClosed = true;
		} else {
			finish();
		}
		return resultsClosed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_back_layout:
				closeSearchOrExit();
				break;
			case R.id.search_gosearch_txt:
				doSearch();
				break;
			case R.id.search_close_btn:
				searchInput.setText("");
				// Empties the box, which hides the panels through the text watcher, then reopens
				// the keyboard for new input.
				KeyboardUtils.showSoftInput(searchInput, this);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed only when it just closed the results. Otherwise the
			// activity is already finishing, and false is returned without calling super.
			return closeSearchOrExit();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getToolBarMenuView() {
		return R.menu.toolbar_menu_search_activity;
	}

	@Override
	protected void onItemMenuSelected(MenuItem item) {

	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onHistoryLoaded(List<String> historyTags) {

	}

	@Override
	public void onHotWordsLoaded(List<String> hotWords) {

	}

	@Override
	public void onLoadFinished() {
		// After a first-page load, load-more is switched off. refreshComplete closes the refresh
		// header on every page.
		if (pageIndex == 1){
			refreshLayout.setLoadMoreEnable(false);
		}
		refreshLayout.refreshComplete();
	}

	@Override
	public void onSearchResult(String keyword, List<Book> resultBooks) {
		// Copies fields from the novel, last-chapter, author and category parts of each Book. The
		// save time is the current millis as a string, and the new flag is false.
		List<CollectBook> books = new ArrayList<>();
		for (Book book : resultBooks) {
			CollectBook collectBook = new CollectBook();
			collectBook.setCollectId(book.getNovel().getId());
			collectBook.setName(book.getNovel().getName());
			collectBook.setLastOid(book.getLast().getOid());
			collectBook.setIcon(book.getNovel().getCover());
			collectBook.setLastCapterName(book.getLast().getName());
			collectBook.setLastUpdateTime(book.getLast().getTime());
			collectBook.setSaveTime(String.valueOf(System.currentTimeMillis()));
			collectBook.setNew(false);
			collectBook.setAuthor(book.getAuthor().getName());
			collectBook.setBookType(book.getCategory().getName());
			books.add(collectBook);
		}
		try {
			// Page 1 replaces the list. Later pages end the load-more state, and their results are
			// appended below.
			if (pageIndex == 1) {
				refreshLayout.refreshComplete();
				resultAdapter.clear();
			} else {
				refreshLayout.loadMoreComplete(true);
			}
			// A page of at least 10 books means more may follow: 10 results enable load-more, 7
			// disable it.
			refreshLayout.setLoadMoreEnable(resultBooks.size() >= 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		resultAdapter.appendToList(books);
		resultAdapter.notifyDataSetChanged();
		// The count is the total held across pages, so pages of 10 and 4 show 14.
		searchResultText.setText("共" + resultAdapter.getList().size() + "条搜索结果");
	}

	@Override
	public void onIndexResult(List<String> index) {
		// Suggestions are shown only while the result panel is hidden, so a late reply does not
		// cover results. Each reply replaces the previous suggestion list.
		if (searchResultLayout.getVisibility() != View.VISIBLE) {
			indexResultLayout.setVisibility(View.VISIBLE);
			indexAdapter.clear();
			indexAdapter.appendToList(index);
			indexAdapter.notifyDataSetChanged();
		}
	}
}
