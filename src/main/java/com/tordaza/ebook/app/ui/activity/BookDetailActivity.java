/*
 * Shows one book's detail page. It takes a Book from the launching intent and asks the presenters
 * for its detail, comments and extra data, then fills the header, rating, intro, same-author list
 * and same-category list when showBook and showComments are called. The book field starts as the
 * intent's partial book and is replaced in showBook, and every button handler reads whichever book
 * is current at tap time. Shelf membership is read from ShelfManager into inShelf, which the shelf
 * and cache buttons use. That flag is recomputed on resume, after the reader returns and after
 * each shelf change, and only the shelf-changing actions post a refresh event. Banner and native
 * ads load alongside the data and follow the activity's pause, resume and destroy calls.
 */
package com.tordaza.ebook.app.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaza.ebook.app.R;
import com.tordaza.ebook.app.ad.AdLoader;
import com.tordaza.ebook.app.ad.AdManager;
import com.tordaza.ebook.app.adapter.AuthorAdapter;
import com.tordaza.ebook.app.adapter.CommentAdapter;
import com.tordaza.ebook.app.adapter.NativeAdListAdapter;
import com.tordaza.ebook.app.adapter.RecommendAdapter;
import com.tordaza.ebook.app.adapter.base.BaseRecyclerAdapter;
import com.tordaza.ebook.app.app.AppRouter;
import com.tordaza.ebook.app.app.ImageLoader;
import com.tordaza.ebook.app.manager.BookManager;
import com.tordaza.ebook.app.manager.BookOpener;
import com.tordaza.ebook.app.manager.LoginManager;
import com.tordaza.ebook.app.bean.Book;
import com.tordaza.ebook.app.bean.CollectBook;
import com.tordaza.ebook.app.bean.CommentItem;
import com.tordaza.ebook.app.mvp.model.ShelfManager;
import com.tordaza.ebook.app.mvp.presenter.BookPresenter;
import com.tordaza.ebook.app.mvp.presenter.CommentPresenter;
import com.tordaza.ebook.app.mvp.view.BookDetailView;
import com.tordaza.ebook.app.net.manager.ResponseCallback;
import com.tordaza.ebook.app.ui.BaseActivity;
import com.tordaza.ebook.app.ui.book.BookCache;
import com.tordaza.ebook.app.ui.book.BookReadActivity;
import com.tordaza.ebook.app.utils.ClickListener;
import com.tordaza.ebook.app.utils.Constants;
import com.tordaza.ebook.app.utils.EventMessage;
import com.tordaza.ebook.app.utils.ResUtils;
import com.tordaza.ebook.app.utils.ToastUtils;
import com.tordaza.ebook.app.widget.BookImageView;
import com.tordaza.ebook.app.widget.ExpandableTextView;
import com.tordaza.ebook.app.widget.FullyLinearLayoutManager;
import com.tordaza.ebook.app.widget.LoadingView;
import com.tordaza.ebook.app.widget.StarBar;
import com.tordaza.ebook.app.widget.StarRateDialog;
import com.tordaza.ebook.app.widget.decoration.DividerItemDecoration;
import com.tordaza.ebook.app.widget.fancybuttons.FancyButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as the BookDetailView for both presenters, which report results back through showBook,
 * showComments and showLoadFailed.
 */
public class BookDetailActivity extends BaseActivity implements BookDetailView {
    /**
     * Full same-author list, kept so the more/pack-up toggle can restore every item after the
     * adapter has been cut to three.
     */
    private List<Book.SameUserBooksNameBean> authorBooks;
    /**
     * Full same-category list, which randomCategoryBooks samples from on the first display and on
     * each refresh tap.
     */
    private List<Book.SameCategoryBooksNameBean> categoryBooks;

    private BookPresenter bookPresenter;
    /**
     * Starts as the intent's "book" extra and is replaced by the detailed book in showBook; it is
     * null when the intent carries no book, which is why the click handlers test it.
     */
    private Book book;
    private LoadingView loadingView;

    private RecyclerView authorRecycler;
    private AuthorAdapter authorAdapter;

    private RecyclerView recommendRecycler;
    private RecommendAdapter recommendAdapter;
    private LinearLayout commentMoreLayout;
    private RecyclerView nativeAdRecycler;

    private RecyclerView commentRecycler;
    private CommentAdapter commentAdapter;

    private ExpandableTextView introText;

    private FancyButton addShelfButton;

      /**
       * Set only by refreshShelfState; it decides whether the shelf button removes or adds the
       * book, and whether caching may skip the shelf-full check.
       */
      private boolean inShelf;

    private ShelfManager shelfManager;
    private CommentPresenter commentPresenter;

    private BookImageView coverImage;
    private TextView nameText;
    private TextView authorText;
    private TextView otherBooksText;
    private TextView sourceText;
    private TextView newChapterTimeText;
    private TextView newChapterTitleText;

    private TextView authorMoreText;
    private StarBar starBar;
    private TextView scoreText;

    /**
     * Created lazily in loadAd and reused. It stays null when banner ads are disabled or have no
     * config, so each lifecycle method checks it first.
     */
    private AdLoader adLoader;
    /**
     * Rebuilt on every showBook call, and null until the first detail arrives.
     */
    private NativeAdListAdapter nativeAdAdapter;

    /**
     * Assigned only in loadAd once a banner config exists; the close event hides it.
     */
    private View adLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);

        // initViews must run first because refreshShelfState, at the end of loadBookData, writes
        // to addShelfButton; in the other order the exception is swallowed and the button label
        // stays unset.
        initViews();
        loadBookData();
        loadAd();
    }

    private void loadBookData() {
        // Each of the three requests sits in its own try, so an exception from one is printed and
        // the next is still sent. With no book extra, all three throw NullPointerException and
        // only the shelf check runs.
        shelfManager = new ShelfManager();
        bookPresenter = new BookPresenter(this);
        commentPresenter = new CommentPresenter(this);
        book = (Book) getIntent().getSerializableExtra("book");

        try {
            // 获取详情
            bookPresenter.loadBookDetail( String.valueOf(book.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Comments are requested by both id and name of the intent's book.
            commentPresenter.loadComments(book.getId(), book.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bookPresenter.loadBookExtra(book.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passing false reads shelf membership without posting a refresh event, because opening
        // the page changes nothing on the shelf.
        refreshShelfState(false);
    }

    //是否在书架中
    private void refreshShelfState(boolean isToShelf) {
        // Membership means findBook returns a record for the current id. A null shelfManager
        // counts as not in shelf, and either branch sets the label and inShelf together.
        try {
            if (shelfManager != null && shelfManager.findBook(book.getId()) != null) {
                addShelfButton.setText(ResUtils.getString(this, R.string.txt_remove_bookshlef_txt));
                inShelf = true;
            } else {
                addShelfButton.setText(ResUtils.getString(this, R.string.txt_add_bookshlef_txt));
                inShelf = false;
            }
            // Only the shelf button and the cache callback pass true; the other callers only
            // re-read state, so they post nothing to shelf listeners.
            if (isToShelf) {
                EventMessage eventMessage = new EventMessage<>();
                eventMessage.setKey(Constants.REFRESH_SHELF_BOOK);
                EventBus.getDefault().post(eventMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        // Only looks up views and wires listeners; no data is shown until the presenters call
        // back.
        initTopBarOnlyTitle(R.id.book_detail_actionbar, R.string.book_detail_txt);
        nameText = findViewById(R.id.activity_book_detail_name_txt);
        authorText = findViewById(R.id.activity_book_detail_author_txt);
        introText = findViewById(R.id.book_detail_intro_text);
        coverImage = findViewById(R.id.activity_book_detail_icon);
        otherBooksText = findViewById(R.id.book_detail_author_othder_books_txt);
        sourceText = findViewById(R.id.activity_book_detail_source_txt);
        newChapterTimeText = findViewById(R.id.activity_book_detail_newchapter_time_txt);
        newChapterTitleText = findViewById(R.id.activity_book_detail_newchapter_title_txt);
        loadingView = findViewById(R.id.view_loadingview);
        // The loading state lasts until showBook switches it to success or showLoadFailed switches
        // it to failed.
        loadingView.setType(LoadingView.LoadingState.loading);
        loadingView.setOnReloadListener(new LoadingView.OnReloadListener() {
            @Override
            public void onReload() {
                // Retry always re-requests the detail but fetches comments only when none have
                // been shown yet, so a filled comment list is not loaded again.
                try {
                    loadingView.setType(LoadingView.LoadingState.loading);
                    bookPresenter.loadBookDetail(book.getId());
                    if (commentAdapter == null || commentAdapter.getCount() == 0) {
                        commentPresenter.loadComments(book.getId(), book.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        scoreText = findViewById(R.id.activity_book_detail_starbar_txt);
        starBar = findViewById(R.id.activity_book_detail_starbar);
        starBar.setOpenStar(false);
        // Tapping the rating row opens the rate dialog for whatever book is current at that
        // moment, which is the detailed one once showBook has run.
        findViewById(R.id.activity_book_detail_starbar_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarRateDialog dialog = new StarRateDialog(BookDetailActivity.this, book);
                dialog.show();
            }
        });

        authorRecycler = findViewById(R.id.book_detail_author_recyclerView);
        authorRecycler.setLayoutManager(new FullyLinearLayoutManager(this));
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full relayout on updates.
        authorRecycler.setHasFixedSize(true);
        authorRecycler.setNestedScrollingEnabled(false);

        recommendRecycler = findViewById(R.id.book_detail_recommend_recyclerView);
        // Four columns match the four books randomCategoryBooks picks when more than four are
        // available.
        recommendRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        recommendRecycler.setHasFixedSize(true);
        recommendRecycler.setNestedScrollingEnabled(false);

        commentRecycler = findViewById(R.id.book_detail_comment_recyclerview);
        commentRecycler.setLayoutManager(new FullyLinearLayoutManager(this));
        commentRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setNestedScrollingEnabled(false);

        // The section header and the more row under the list both route through the shared
        // clickListener to the full comment page.
        findViewById(R.id.book_detail_comment_more_layout).setOnClickListener(clickListener);
        commentMoreLayout = findViewById(R.id.comment_more_layout);
        commentMoreLayout.setOnClickListener(clickListener);
        // The more row is a reused item layout, so its button text and colour are overridden here.
        TextView commentMoreText = commentMoreLayout.findViewById(R.id.item_more_bt);
        commentMoreText.setText(getResources().getString(R.string.comment_more_txt));
        commentMoreText.setTextColor(getResources().getColor(R.color.color_3498DB));

        findViewById(R.id.activity_book_detail_read_bt).setOnClickListener(clickListener);
        findViewById(R.id.activity_book_detail_recommend_bt).setOnClickListener(clickListener);
        findViewById(R.id.activity_book_detail_share_bt).setOnClickListener(clickListener);
        findViewById(R.id.activity_book_detail_error_bt).setOnClickListener(clickListener);
        findViewById(R.id.activity_book_detail_comment_bt).setOnClickListener(clickListener);
        addShelfButton = findViewById(R.id.activity_book_detail_add_shelf_bt);
        addShelfButton.setOnClickListener(clickListener);

        findViewById(R.id.activity_book_detail_cache_bt).setOnClickListener(clickListener);
        findViewById(R.id.book_detail_author_book_more_layout).setOnClickListener(clickListener);

        authorMoreText = findViewById(R.id.book_detail_author_book_more_txt);
        // This button redraws a random set of same-category books without a new request.
        findViewById(R.id.book_detail_other_refresh).setOnClickListener(clickListener);

        findViewById(R.id.book_detail_new_chapter_layout).setOnClickListener(clickListener);

        nativeAdRecycler = findViewById(R.id.book_detail_native_recyclerView);
        nativeAdRecycler.setLayoutManager(new FullyLinearLayoutManager(this));
        nativeAdRecycler.setHasFixedSize(true);
        nativeAdRecycler.setNestedScrollingEnabled(false);

    }

    /**
     * Events delivered to this page are ignored.
     */
    @Override
    protected void onEventCallback(EventMessage eventMsg) {

    }

    @Override
    protected int getToolBarMenuView() {
        return MENU_BOOK_DETAIL;
    }

    @Override
    protected void onItemMenuSelected(MenuItem item) {
        // The only handled item opens MainActivity with a "type" extra and finishes this page, so
        // the detail page is not left beneath it.
        switch (item.getItemId()) {
            case R.id.book_detail_to_book_shelf:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", 1001);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            // findItem returns null when the inflated menu has no such item; the resulting
            // exception is caught so the menu is still prepared.
            MenuItem menuItem = menu.findItem(R.id.book_detail_to_book_shelf);
            menuItem.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadFailed() {
        // loadingView is null only before initViews has run.
        if(loadingView != null){
            loadingView.setType(LoadingView.LoadingState.failed);
        }
    }

//显示书籍详情
    @Override
    public void showBook(Book item) {
        // 更新数据库
        try{
            // This check reads the book held before this call, because the field is replaced
            // further down. Only while that book has no first chapter id does it write the
            // detail's first and last chapter ids, last chapter name and update time into every
            // CollectBook row whose collectId equals the id, and then post a shelf refresh. If no
            // row matches, nothing is written, but the event is still posted.
            if(TextUtils.isEmpty(book.getFirstChapterId())){
                ContentValues values = new ContentValues();
                values.put("firstChapterId", item.getFirstChapterId());
                values.put("lastCapterId", item.getLastChapterId());
                values.put("lastCapterName", item.getLastChapter());
                String lastTime = item.getLastTime();
                // Uses the update time when the last-chapter time is null or empty.
                values.put("lastUpdateTime", TextUtils.isEmpty(lastTime) ? item.getUpdateTime() : lastTime);
                DataSupport.updateAll(CollectBook.class, values, "collectId = ?", item.getId());

                EventMessage eventMessage = new EventMessage<>();
                eventMessage.setKey(Constants.REFRESH_SHELF_BOOK);
                EventBus.getDefault().post(eventMessage);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        if(loadingView != null){
            loadingView.setType(LoadingView.LoadingState.success);
        }

        // From here on the detailed book is used by every later handler, including reading,
        // caching, sharing and comments.
        book = item;

        // Each field is filled in its own try, so an exception while setting one is swallowed and
        // the remaining fields are still filled.
        try {
            ImageLoader.load(item.getImg(), coverImage);
        } catch (Exception e) {

        }

        try {
            nameText.setText(item.getName());
        } catch (Exception e) {
        }

        try {
            authorText.setText(ResUtils.getString(this, R.string.book_detail_author_txt) + item.getAuthor());
        } catch (Exception e) {
        }
        try {
            // The score is halved for the star bar: a score of 9 gives 4.5 stars, while the text
            // shows the raw score followed by the score suffix. A null vote throws here, and the
            // exception is caught and printed.
            starBar.setStarMark(book.getBookVote().getScore() / 2f);
            scoreText.setText(book.getBookVote().getScore() + ResUtils.getString(this, R.string.book_detail_score_txt));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            otherBooksText.setText(ResUtils.formatString(this, R.string.book_detail_author_book_txt, item.getAuthor()));
        } catch (Exception e) {
        }
        try {
            // Builds the line as category label, category name, a separator and the book status.
            sourceText.setText(ResUtils.getString(this, R.string.book_detail_category_txt) + item.getCName() + "  |  " + item.getBookStatus());
        } catch (Exception e) {
        }

        try {
            newChapterTimeText.setText(item.getLastTime());
        } catch (Exception e) {
        }
        try {
            newChapterTitleText.setText(item.getLastChapter());
        } catch (Exception e) {
        }
        try {
            introText.setText(item.getDesc());
        } catch (Exception e) {
        }

        //显示猜你喜欢列表
        try {
            showCategoryBooks(item.getSameCategoryBooks());
        } catch (Exception e) {
        }

//显示同作者其他小说列表
        try {
            showAuthorBooks(item.getSameUserBooks());
        } catch (Exception e) {
        }

        try {
            // Stores the detailed book in the shared BookCache instance.
            BookCache.getInstance().setBook(book);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every successful detail, so a retry rebuilds the native ad list from scratch.
        loadNativeAds();
    }

       private void loadNativeAds() {
        try {
            // One placeholder Book is added per enabled slot, with the slot constant as its id, so
            // the adapter holds zero to three ad rows in first, second, third order.
            nativeAdAdapter = new NativeAdListAdapter(this);
            if (AdManager.getInstance().isFirstNativeAdEnabled()) {
                Book adBook = new Book();
                adBook.setId(Constants.NATIVE_AD_ID_FIRST);
                nativeAdAdapter.add(adBook);
            }
            if (AdManager.getInstance().isSecondNativeAdEnabled()) {
                Book adBook = new Book();
                adBook.setId(Constants.NATIVE_AD_ID_SECOND);
                nativeAdAdapter.add(adBook);
            }
            if (AdManager.getInstance().isThirdNativeAdEnabled()) {
                Book adBook = new Book();
                adBook.setId(Constants.NATIVE_AD_ID_THIRD);
                nativeAdAdapter.add(adBook);
            }
            // The section is shown and the adapter attached only when at least one slot is
            // enabled; otherwise the section is left as it was.
            if(nativeAdAdapter.getCount() > 0){
                findViewById(R.id.book_detail_adlist_layout).setVisibility(View.VISIBLE);
                nativeAdRecycler.setAdapter(nativeAdAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAuthorBooks(List<Book.SameUserBooksNameBean> data) {
        try {
            // The section is only ever made visible here, never hidden, so an empty list leaves it
            // as it was. A null list throws on size and is caught.
            if (data.size() > 0) {
                findViewById(R.id.book_detail_author_layout).setVisibility(View.VISIBLE);
            }
            authorBooks = data;
            authorAdapter = new AuthorAdapter(this);
            // With more than three books the adapter gets the first three and the more toggle
            // appears. For example, five books show three, while all five stay in authorBooks for
            // expanding.
            if (data.size() > 3) {
                List<Book.SameUserBooksNameBean> items = new ArrayList<>();
                items.add(data.get(0));
                items.add(data.get(1));
                items.add(data.get(2));
                authorAdapter.addItems(items);
                findViewById(R.id.book_detail_author_book_more_layout).setVisibility(View.VISIBLE);
            } else {
                authorAdapter.addItems(data);
            }
            authorRecycler.setAdapter(authorAdapter);
            authorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // Opens a new detail page with a partial Book of id, name and image; that
                        // page then loads the full detail itself. The local book here shadows the
                        // field.
                        Book.SameUserBooksNameBean item = authorAdapter.getItem(position);
                        Book book = new Book();
                        book.setId(item.getId());
                        book.setName(item.getName());
                        book.setImg(item.getImg());
                        Intent intent = new Intent(getContext(), BookDetailActivity.class);
                        intent.putExtra("book", book);

                        AppRouter.getInstance().startActivity(getContext(), intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

// 猜你喜欢
    public void showCategoryBooks(List<Book.SameCategoryBooksNameBean> data) {
        try {
            // Shows the section only for a non-empty list, then fills the grid with a random pick
            // from categoryBooks, so the field must be set before randomCategoryBooks runs.
            if (data.size() > 0) {
                findViewById(R.id.book_detail_same_layout).setVisibility(View.VISIBLE);
            }
            categoryBooks = data;
            recommendAdapter = new RecommendAdapter(this);
            recommendAdapter.addItems(randomCategoryBooks());
            recommendRecycler.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // Same partial-Book navigation as the author list, using the tapped
                        // recommendation.
                        Book.SameCategoryBooksNameBean item = recommendAdapter.getItem(position);
                        Book book = new Book();
                        book.setId(item.getId());
                        book.setName(item.getName());
                        book.setImg(item.getImg());
                        Intent intent = new Intent(getContext(), BookDetailActivity.class);
                        intent.putExtra("book", book);
                        AppRouter.getInstance().startActivity(getContext(), intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showComments(List<CommentItem> items) {
        try {
            // At most three comments are shown. For example, seven comments keep items 0 to 2, and
            // two comments keep both.
            List<CommentItem> data = new ArrayList<>();
            if (items.size() > 0) {
                if (items.size() > 3) {
                    data.add(items.get(0));
                    data.add(items.get(1));
                    data.add(items.get(2));
                }else {
                    data.addAll(items);
                }
                // The list and the more row are made visible only for a non-empty result. An empty
                // result clears an existing adapter but leaves the views as they were.
                commentRecycler.setVisibility(View.VISIBLE);
                commentMoreLayout.setVisibility(View.VISIBLE);
            }
            // The first call creates the adapter and registers in-item click targets. Later calls,
            // such as after a retry, replace the contents in place and notify the list.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(this, 3);
                commentAdapter.addAll(data);
                commentRecycler.setAdapter(commentAdapter);
                commentAdapter.setOnInViewClickListener(R.id.item_comment_praise_layout, commentClickListener);
                commentAdapter.setOnInViewClickListener(R.id.item_comment_time_txt, commentClickListener);

            } else {
                commentAdapter.clear();
                commentAdapter.addAll(data);
                commentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every in-item click, on the praise area or the time text, falls through to the default
     * branch and opens the full comment page for the current book.
     */
    private BaseRecyclerAdapter.OnInViewClickListener commentClickListener = new BaseRecyclerAdapter.OnInViewClickListener() {
        @Override
        public void onInViewClick(View parentView, View targetView, Integer position) {
            try {
                switch (targetView.getId()) {
                    default:
                        Intent intent = new Intent(BookDetailActivity.this, CommentActivity.class);
                        intent.putExtra("id", book.getId());
                        intent.putExtra("title", book.getName());
                        AppRouter.getInstance().startActivity(BookDetailActivity.this, intent);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ClickListener clickListener = new ClickListener() {
        @Override
        protected void onViewClick(View v) {
            // One listener serves every button. Each branch checks book, because it stays null
            // when the intent had no book.
            switch (v.getId()) {
                // 开始阅读
                case R.id.activity_book_detail_read_bt:
                    if (book != null) {
                        Intent intent = new Intent(BookDetailActivity.this, BookReadActivity.class);
                        intent.putExtra("book", book);
                        // Request code 5 is matched in onActivityResult, which re-reads shelf
                        // state when the reader returns.
                        AppRouter.getInstance().startActivityForResult(BookDetailActivity.this, intent, 5);
                    }
                    break;
                // 加入书架
                case R.id.activity_book_detail_add_shelf_bt:
                    if (book != null) {
                        // Removes or adds depending on inShelf. The refresh then re-reads the
                        // shelf instead of flipping the flag, so the label shows what the shelf
                        // holds after the call.
                        if (inShelf) {
                            shelfManager.removeBook(BookDetailActivity.this, book.getId());
                        } else {
                            shelfManager.addBook(BookDetailActivity.this, book, true);
                        }
                        refreshShelfState(true);
                    }
                    break;
                // 缓存全本
                case R.id.activity_book_detail_cache_bt:
                    // Caching is started when the book is already shelved or the shelf is not
                    // full; a full shelf without the book starts nothing. The callback reads
                    // inShelf when it runs, adds the book only after a successful cache while it
                    // is still unshelved, and refreshes state in either case.
                    if (book != null && (inShelf || !shelfManager.isShelfFull(BookDetailActivity.this, false))) {
                        BookManager.getInstance().cacheBook(BookDetailActivity.this, String.valueOf(book.getId()), book.getName(), true, new BookManager.CacheCallback() {
                            @Override
                            public void onCacheResult(boolean isOk) {
                                if (isOk && !inShelf) {
                                    shelfManager.addBook(BookDetailActivity.this, book, true);
                                }
                                refreshShelfState(true);
                            }
                        });
                    }
                    break;
             // 推荐
                case R.id.activity_book_detail_recommend_bt:
                    if (book != null) {
                        // Without a login the user is sent to the login page and no recommendation
                        // request is made.
                        if (!LoginManager.getInstance().isLoggedIn()) {
                            Intent intent = new Intent(BookDetailActivity.this, LoginActivity.class);
                            AppRouter.getInstance().startActivity(BookDetailActivity.this, intent);
                        } else {
                            bookPresenter.recommendBook(String.valueOf(book.getId()), new ResponseCallback() {
                                @Override
                                public void onSuccess(JSONObject result) {
                                    try {
                                        JSONObject data = result.optJSONObject("data");
                                        // A missing data object or a "result" that is not a
                                        // number throws NumberFormatException, which is caught,
                                        // so no toast is shown. The branches below map the value: -1 and 0 have
                                        // their own texts, a positive value is shown as the count,
                                        // and any other negative value keeps the generic failure
                                        // text.
                                        int num = Integer.parseInt(data == null ? "" : data.optString("result"));
                                        // The generic failure text is the default that the
                                        // branches below may replace.
                                        String toast = ResUtils.getString(BookDetailActivity.this, R.string.recommend_faild_txt);
                                        if (num == -1) {
                                            toast = ResUtils.getString(BookDetailActivity.this, R.string.recommend_faild_not_login_txt);
                                        } else if (num == 0) {
                                            toast = ResUtils.getString(BookDetailActivity.this, R.string.recommend_faild_no_ticket_txt);
                                        } else if (num > 0) {
                                            toast = ResUtils.formatString(BookDetailActivity.this, R.string.recommend_ticket_txt, String.valueOf(num));
                                        }
                                        ToastUtils.show(BookDetailActivity.this, toast);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String errMsg) {
                                    // The failure message from the request is shown as it is.
                                    ToastUtils.show(BookDetailActivity.this, errMsg);
                                }
                            });
                        }

                    }
                    break;
           // 分享
                case R.id.activity_book_detail_share_bt:
                    if (book != null) {
                        // Shares using the current book's name.
                        BookOpener.share(BookDetailActivity.this, book.getName(), 2);
                    }
                    break;

                // 报错
                case R.id.activity_book_detail_error_bt:
                    if (book != null) {
                        // The feedback title is formatted with the book name, and the body is left
                        // empty.
                        String title = ResUtils.formatString(BookDetailActivity.this, R.string.problem_feedback_txt, book.getName());
                        BookOpener.feedback(BookDetailActivity.this, title, "");
                    }
                    break;
                // 评论
                case R.id.activity_book_detail_comment_bt:
                // The comment button, the section header and the more row all share this branch.
                case R.id.book_detail_comment_more_layout:
                case R.id.comment_more_layout:
                    if (book != null) {
                        Intent intent = new Intent(BookDetailActivity.this, CommentActivity.class);
                        intent.putExtra("id", book.getId());
                        intent.putExtra("title", book.getName());
                        AppRouter.getInstance().startActivity(BookDetailActivity.this, intent);
                    }
                    break;
                // 查看目录
                case R.id.book_detail_new_chapter_layout:
                    try {
                        if (book != null) {
                            // Opens the chapter list for the current book, which is the detailed
                            // one after showBook.
                            Intent intent = new Intent(BookDetailActivity.this, BookNovelDirActivity.class);
                            intent.putExtra("book", book);
                            BookDetailActivity.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.book_detail_author_book_more_layout:
                    try {
                        Drawable arrow;
                        // The toggle's state is read from its label. If the label equals the
                        // "more" text, the list expands to all of authorBooks and switches to the
                        // pack-up text with an up arrow. Otherwise it is cut back to adapter items
                        // 0 to 2 with a down arrow. Those three exist because the toggle is made
                        // visible only for more than three books.
                        if (ResUtils.getString(BookDetailActivity.this, R.string.tips_more_txt).equals(authorMoreText.getText())) {
                            authorAdapter.clearItems();
                            authorAdapter.addItems(authorBooks);
                            authorAdapter.notifyDataSetChanged();
                            authorMoreText.setText(ResUtils.getString(BookDetailActivity.this, R.string.tips_pack_up_txt));
                            arrow = getResources().getDrawable(R.drawable.sjxq_up_arrow);
                        } else {
                            List<Book.SameUserBooksNameBean> items = new ArrayList<>();
                            items.add(authorAdapter.getItem(0));
                            items.add(authorAdapter.getItem(1));
                            items.add(authorAdapter.getItem(2));
                            authorAdapter.clearItems();
                            authorAdapter.addItems(items);
                            authorAdapter.notifyDataSetChanged();
                            authorMoreText.setText(ResUtils.getString(BookDetailActivity.this, R.string.tips_more_txt));
                            arrow = getResources().getDrawable(R.drawable.sjxq_down_arrow);
                        }
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first.
                        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                        authorMoreText.setCompoundDrawables(null, null, arrow, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.book_detail_other_refresh:
                    try {
                        // Redraws only when there are category books; with four or fewer, the same
                        // books come back.
                        if (categoryBooks != null && categoryBooks.size() > 0) {
                            recommendAdapter.clearItems();
                            recommendAdapter.addItems(randomCategoryBooks());
                            recommendAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

     // 随机取4本同类书籍，不足4本时全部返回
     private List<Book.SameCategoryBooksNameBean> randomCategoryBooks() {
        // With more than four books, four distinct positions are drawn at random, and a position
        // already marked taken is redrawn. For example, with size 6 and draws 2, 5, 2, 0, 3, the
        // repeated 2 is rejected, giving 2, 5, 0, 3 in draw order. The loop always ends because at
        // least one position stays free. With four or fewer books, categoryBooks itself is
        // returned, and a null list yields the empty list after the caught exception.
        List<Book.SameCategoryBooksNameBean> randomItems = new ArrayList<>();
        try {
            int size = categoryBooks.size();
            int nums = 4;
            if(size > nums){
                Random random = new Random();
                boolean[] taken = new boolean[size];
                for (int i = 0; i < nums; i++) {
                    int position;
                    do {
                        position = random.nextInt(size);
                    } while (taken[position]);
                    taken[position] = true;
                    randomItems.add(categoryBooks.get(position));
                }
            }else {
                randomItems = categoryBooks;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return randomItems;
    }

    private AdManager.AdListener adListener = new AdManager.AdListener() {
        @Override
        public void onAdEvent(int which) {
            // Only the close event is handled: the tag view is shown, the banner hidden,
            // AdManager's adClosed flag set and the loader destroyed.
            switch (which) {
                // 广告关闭
                case AdManager.EVENT_CLOSED:
                    try {
                        findViewById(R.id.adview_tag_siew).setVisibility(View.VISIBLE);
                        adLayout.setVisibility(View.GONE);
                        AdManager.getInstance().adClosed = true;
                        if (adLoader != null) {
                            adLoader.destroy();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // 加载广告
    private void loadAd() {
        try {
            // The banner appears only when banner ads are enabled, a config exists and load
            // returns true. It is then sized to full width and the configured height, and the tag
            // view is hidden while it shows.
            if (AdManager.getInstance().isBannerAdEnabled()) {
                JSONObject config = AdManager.getInstance().getBannerAdConfig();
                if (config != null) {
                    adLayout = findViewById(R.id.adview_layout);
                    if (adLoader == null) {
                        adLoader = new AdLoader();
                    }
                    if (adLoader.load(adLayout, this, config, adListener)) {
                        adLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdManager.getInstance().getBannerAdHeight()));
                        findViewById(R.id.adview_tag_siew).setVisibility(View.GONE);
                        adLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reader's request code triggers a quiet shelf re-read.
        if (requestCode == 5) {
            refreshShelfState(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
         if (adLoader != null) {
            adLoader.resume();
        }
        if(nativeAdAdapter != null){
            nativeAdAdapter.resume();
        }
        // Re-reads shelf state on every resume without posting an event, so shelf changes made on
        // other pages show up here.
        refreshShelfState(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner and native ads while the page is not in front.
        if (adLoader != null) {
            adLoader.pause();
        }
        if(nativeAdAdapter != null){
            nativeAdAdapter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner and native ads after the superclass has torn the activity down.
        if (adLoader != null) {
            adLoader.destroy();
        }
        if(nativeAdAdapter != null){
            nativeAdAdapter.destroy();
        }
    }
}
