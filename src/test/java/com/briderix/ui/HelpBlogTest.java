/*
 * Robolectric tests that drive the help screen and the blog tab through their views and check what
 * they show or start. The help test starts HelpActivity with and without a HelpItem extra. It
 * walks the link list by child index with tap and back, and both idle the main looper so a page
 * switch has run before a title is read. The blog test uses the account from Accounts.kyivstar and
 * waits for the blog list to fill from the test backend. It then filters the list with a search,
 * and opens the first article and then a direct link in BlogWebViewActivity. Before each test the
 * repository's saved user is cleared.
 */
package com.briderix.ui;

import static com.briderix.ui.Accounts.call;
import static com.briderix.ui.DashboardTest.openTab;
import static com.briderix.ui.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.briderix.Host;
import com.briderix.HostRunner;
import com.briderix.R;
import com.briderix.repository.DataRepositoryImpl;
import com.briderix.ui.activities.BaseActivity;
import com.briderix.ui.activities.BlogWebViewActivity;
import com.briderix.ui.activities.HelpActivity;
import com.briderix.ui.activities.TermsActivity;
import com.briderix.ui.fragments.help.HelpItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J25 help pages, feedback and terms; J26 the blog of Kyivstar registrations. */
@RunWith(HostRunner.class)
public class HelpBlogTest {

    /**
     * Saving a null user clears the user held by the repository singleton, so no user from an
     * earlier test in the same JVM is seen.
     */
    @Before
    public void newProcess() {
        DataRepositoryImpl.INSTANCE.saveUser(null);
    }

    /**
     * Clicks the zero-based link'th child of the help link list, then idles the main looper so
     * work posted by the click, such as the page change, has run before the caller asserts.
     */
    private static void tap(Activity help, int link) {
        ((LinearLayout) help.findViewById(R.id.layoutHelpLinks)).getChildAt(link).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles after back for the same reason as tap; on a page opened straight from an extra, back
     * finishes the activity, as the first test checks.
     */
    private static void back(Activity help) {
        help.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void helpOpensTheAskedPageOrTheRootAndEveryLinkedPage() throws Exception {
        // As the dashboard opens it: its page first, and back leaves help.
        Activity statistics = Host.start(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra(HelpActivity.KEY_ITEM, HelpItem.STATISTICS));
        // The STATISTICS extra opens that page directly, so its own title shows instead of the
        // root title.
        assertEquals(statistics.getString(R.string.help_statistics), text(statistics, R.id.textViewHelpTitle));
        back(statistics);
        assertTrue(statistics.isFinishing());

        // As the profile opens it: the root list.
        Activity help = Host.start(new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
        assertEquals(help.getString(R.string.help_title), text(help, R.id.textViewHelpTitle));
        assertEquals(8, ((LinearLayout) help.findViewById(R.id.layoutHelpLinks)).getChildCount());
        // Index 1 on the root leads to the programs page and index 4 there to its usage page; two
        // backs then return one page at a time to the root, so visited pages form a stack.
        tap(help, 1);
        assertEquals(help.getString(R.string.help_programs), text(help, R.id.textViewHelpTitle));
        tap(help, 4);
        assertEquals(help.getString(R.string.help_programs_usage), text(help, R.id.textViewHelpTitle));
        back(help);
        assertEquals(help.getString(R.string.help_programs), text(help, R.id.textViewHelpTitle));
        back(help);
        assertEquals(help.getString(R.string.help_title), text(help, R.id.textViewHelpTitle));

        // Index 0 on the root and then index 3 on that page start TermsActivity; Host.started
        // gives the intent it was started with, which Host.start then runs.
        tap(help, 0);
        tap(help, 3);
        Activity terms = Host.start(Host.started(TermsActivity.class));
        // The expected URL is R.string.url_terms with the locale from BaseActivity appended
        // directly, with no separator added.
        assertEquals(terms.getString(R.string.url_terms) + BaseActivity.Companion.getLocale(),
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        // Back leaves the page reached by index 0 and shows the root again, where index 7 is the
        // feedback link.
        back(help);
        tap(help, 7);
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        // With no email app the feedback link says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(help, 7);
        assertEquals(help.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());

        // A rotation keeps the page that was open.
        ActivityController<HelpActivity> rotated = Robolectric.buildActivity(HelpActivity.class).setup();
        tap(rotated.get(), 1);
        rotated.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(help.getString(R.string.help_programs), text(rotated.get(), R.id.textViewHelpTitle));
    }

    @Test
    public void kyivstarUserReadsSearchesAndOpensBlogArticles() throws Exception {
        // Accounts.kyivstar gives the kind of account for which the blog tab is visible, as the
        // next assertion checks.
        Accounts.kyivstar("blog");

        Activity main = openTab(R.id.nav_blog);
        assertTrue(((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getMenu().findItem(R.id.nav_blog).isVisible());
        RecyclerView list = main.findViewById(R.id.recyclerViewBlog);
        // The adapter may not be set yet, so the condition checks for null before counting the six
        // articles served by the test backend.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);

        EditText search = main.findViewById(R.id.editTextSearchBlog);
        // The search runs on the IME search action, not on typing, so the action is sent after the
        // text is set; this query matches one article.
        search.setText("water");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Runs main-looper tasks due within the next 100 ms so the filtered row is laid out before
        // its title is read from the view.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("How much water to drink", text(main, R.id.textViewArticleTitle));
        // An empty query brings all six articles back.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 6);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutArticle).performClick();
        // A one-element array lets the lambda hand the found intent out, since a lambda cannot
        // assign a captured local variable.
        Intent[] open = new Intent[1];
        Host.waitFor(() -> (open[0] = Host.started(BlogWebViewActivity.class)) != null);
        Activity article = Host.start(open[0]);
        assertEquals("Why warm up", text(article, R.id.textViewToolbarTitle));
        // The article is rendered from HTML passed to loadDataWithBaseURL rather than loaded from
        // a URL; the test checks its heading and that the HTML holds a link to the backend's terms
        // page.
        String html = shadowOf((WebView) article.findViewById(R.id.webViewBlog)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>Why warm up</h1>"));
        assertTrue(html.contains(Host.backend().url() + "pages/terms"));

        // startWithLink opens a URL instead of article HTML, and the WebView loads exactly the
        // link given, query string included.
        BlogWebViewActivity.Companion.startWithLink(main, Host.backend().url() + "pages/terms?locale=ua");
        Activity linked = Host.start(Host.started(BlogWebViewActivity.class));
        assertEquals(Host.backend().url() + "pages/terms?locale=ua",
                shadowOf((WebView) linked.findViewById(R.id.webViewBlog)).getLastLoadedUrl());
    }
}
