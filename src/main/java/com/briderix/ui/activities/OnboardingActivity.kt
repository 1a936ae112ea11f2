/*
 * Shows a swipeable five-page introduction and leaves for the login screen when its button is
 * pressed. onCreate injects the presenter, wires the button to it and links the dot indicator to
 * the pager. The inner adapter builds each page from three parallel resource lists. The presenter
 * decides when to leave through the view from initView, whose showLogin starts
 * LoginPhoneNumberActivity.
 */
package com.briderix.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.mvp.presenter.OnboardingPresenter
import com.briderix.mvp.view.OnboardingView
import com.briderix.mvp.view.impl.OnboardingViewImpl
import kotlinx.android.synthetic.main.activity_onboarding.*
import javax.inject.Inject

class OnboardingActivity : BaseActivity<OnboardingView, OnboardingPresenter>() {
    @Inject
    lateinit var onboardingPresenter: OnboardingPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before super.onCreate, since initPresenter returns the lateinit
        // field and reading it while unset throws.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        buttonOnboarding.setOnClickListener { onboardingPresenter.onStartButtonClicked() }
        // With autoRefresh true the tab layout listens for adapter changes, so the dots still
        // appear even though the adapter is only assigned on the next line.
        tabLayoutDots.setupWithViewPager(viewPagerOnboarding, true)
        viewPagerOnboarding.adapter = OnboardingAdapter()
    }

    override fun initView(): OnboardingView {
        return object : OnboardingViewImpl(this@OnboardingActivity) {
            override fun showLogin() {
                startActivity(getBaseStartIntent(this@OnboardingActivity, LoginPhoneNumberActivity::class.java, true))
            }
        }
    }

    override fun initPresenter() = onboardingPresenter

    /**
     * The three lists below are read with the same position, so they must stay the same length;
     * getCount uses images, and a shorter titles or descriptions list would throw on the last
     * page.
     */
    inner class OnboardingAdapter : PagerAdapter() {
        private val images = arrayListOf(R.drawable.image_1, R.drawable.image_2, R.drawable.image_3, R.drawable.image_4,
            R.drawable.image_5)
        private val titles = arrayListOf(R.string.onboarding_title_1, R.string.onboarding_title_2, R.string.onboarding_title_3, R.string.onboarding_title_4,
            R.string.onboarding_title_5)
        private val descriptions = arrayListOf(R.string.onboarding_content_1, R.string.onboarding_content_2, R.string.onboarding_content_3,
            R.string.onboarding_content_4, R.string.onboarding_content_5)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated with attachToRoot false and then added by hand below, so the page view
            // itself can be returned as the page key.
            val view = LayoutInflater.from(this@OnboardingActivity).inflate(R.layout.onboarding_item, container, false) as ViewGroup
            val title = view.resources.getText(titles[position])
            view.findViewById<TextView>(R.id.textViewOnboardingTitle).text = title
            val description = view.resources.getText(descriptions[position])
            view.findViewById<TextView>(R.id.textViewOnboardingDescription).text = description
            view.findViewById<ImageView>(R.id.imageViewOnboarding).setImageResource(images[position])
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        /**
         * Each page is keyed by its own view, so a view matches only the object that
         * instantiateItem returned for it.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount() = images.size

    }
}
