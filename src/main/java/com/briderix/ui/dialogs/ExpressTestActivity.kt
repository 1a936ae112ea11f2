/*
 * Runs a three-page dialog: two explanation pages, then a page where the user enters five
 * heart-rate readings, and it returns a physical level code as the activity result. One result
 * button serves every page. The page listener and setupButtonState make it advance on the first
 * two pages and submit on the last, where it is enabled only while all five fields are non-blank.
 * Submitting parses the readings and hands them to the injected presenter. The presenter's answer
 * comes back through the view built in initView, which either shows a conclusion fragment or
 * restores the button for another try.
 */
package com.briderix.ui.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.briderix.FitStarApplication
import com.briderix.R
import com.briderix.extensions.activate
import com.briderix.extensions.deactivate
import com.briderix.extensions.logD
import com.briderix.extensions.makeInvisible
import com.briderix.extensions.makeVisible
import com.briderix.mvp.presenter.ExpressTestPresenter
import com.briderix.mvp.view.ExpressTestView
import com.briderix.mvp.view.impl.ExpressTestViewImpl
import com.briderix.ui.activities.BaseActivity
import com.briderix.ui.conclusions.PhysicalLevelFragment
import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

class ExpressTestActivity : BaseActivity<ExpressTestView, ExpressTestPresenter>() {
    /**
     * initPresenter returns this lateinit field, so it is only usable after the inject call at the
     * top of onCreate.
     */
    @Inject lateinit var expressTestPresenter : ExpressTestPresenter

    var adapter: DialogAdapter = DialogAdapter()
    /**
     * The code returned on back press. It stays 0 until the presenter answers, and the answer
     * overwrites it.
     */
    var recommendedPhysicalLevelCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the presenter field is already set by the time
        // the base class starts up.
        FitStarApplication.instance.applicationComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_express_dialog)
        // The true flag lets the dots follow adapter changes, so the adapter set on the next line
        // still produces three dots.
        findViewById<TabLayout>(R.id.tabLayoutDots).setupWithViewPager(findViewById(R.id.viewPagerDialog), true)

        findViewById<ViewPager>(R.id.viewPagerDialog).adapter = adapter
        // All three pages stay alive, so the typed heart rates survive paging back.
        findViewById<ViewPager>(R.id.viewPagerDialog).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.viewPagerDialog).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Every page change recomputes the button's label and enabled state.
                        setupButtonState()
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })

        // onPageSelected does not fire for the initial page, so page 0 is set up by hand here.
        setupButtonState()

        // Tapping the backdrop cancels with result 0, the same as the close button.
        findViewById<ConstraintLayout>(R.id.constraintLayoutTransparentBackground).setOnClickListener {
            setResult(0)
            finish()
        }

        findViewById<ImageButton>(R.id.imageButtonCloseDialog).setOnClickListener {
            logD(this, "imageButton close clicked")
            setResult(0)
            finish()
        }

        findViewById<Button>(R.id.buttonResult).setOnClickListener {
            // With 3 pages, positions 0 and 1 advance to the next page; position 2 submits.
            if (findViewById<ViewPager>(R.id.viewPagerDialog).currentItem < adapter.count - 1) {
                findViewById<ViewPager>(R.id.viewPagerDialog).setCurrentItem(findViewById<ViewPager>(R.id.viewPagerDialog).currentItem + 1, true)
            } else {
                // The button is disabled and its text cleared so the spinner shows in its place,
                // and a second tap cannot resubmit while waiting.
                findViewById<Button>(R.id.buttonResult).deactivate()
                findViewById<Button>(R.id.buttonResult).text = ""
                findViewById<ProgressBar>(R.id.progressIndicator).makeVisible()

                // If any field fails to parse, this passes an empty list rather than five values.
                expressTestPresenter.checkPhysicalLevel(getHeartRates())
            }
        }
    }

    private fun setupButtonState() {
        // On pages 0 and 1 the button is always enabled as "next". On page 2 its enabled state
        // depends only on whether the fields are filled.
        if (findViewById<ViewPager>(R.id.viewPagerDialog).currentItem < adapter.count - 1) {
            findViewById<Button>(R.id.buttonResult).activate()
            findViewById<Button>(R.id.buttonResult).setText(R.string.login_next)
        } else {
            findViewById<Button>(R.id.buttonResult).setText(R.string.determine_result)
            // This reads the adapter's lateinit input fields, so the input page must already be
            // inflated; offscreenPageLimit ensures that.
            adapter.checkAllViewsForText()
        }
    }

    /**
     * Returns readings in a fixed order: regular, now, then after one, two and three minutes.
     * parseInt does not trim, so " 80" or "8a" throws, and the whole result becomes an empty list.
     */
    private fun getHeartRates() : List<Int> {
        with(findViewById<ViewPager>(R.id.viewPagerDialog).adapter as DialogAdapter) {
            val notConverted = listOf("${hrRegular.text}", "${hrNow.text}", "${hrAfterOneMinute.text}", "${hrAfterTwoMinutes.text}", "${hrAfterThreeMinutes.text}")

            return try {
                notConverted.map { Integer.parseInt(it) }
            } catch (exception : NumberFormatException) {
                exception.printStackTrace()
                listOf()
            }
        }
    }

    /**
     * Result callback from the presenter's view.
     */
    override fun initView(): ExpressTestView = object : ExpressTestViewImpl(this) {
        override fun onExpressTestResult(physicalLevelCode: Int) {
            logD(this, "onExpressTestResult $physicalLevelCode")

            // Stored so a later back press returns the same code.
            recommendedPhysicalLevelCode = physicalLevelCode
            setResult(recommendedPhysicalLevelCode)
            // The result code is set even when it is 0 or negative; only a positive code opens the
            // conclusion fragment, anything else shows an error toast and lets the user submit
            // again.
            if (recommendedPhysicalLevelCode > 0) {
                logD(this, "conclusion")
                // Replaces whatever fragmentHolder shows with the conclusion for this code.
                supportFragmentManager.beginTransaction().replace(R.id.fragmentHolder, PhysicalLevelFragment.newInstance(recommendedPhysicalLevelCode)).commit()
            } else {
                Toast.makeText(this@ExpressTestActivity, R.string.error_unknown, Toast.LENGTH_LONG).show()
                // Hides the spinner. Because the pager is on the last page, setupButtonState
                // restores the submit label and re-enables the button if all fields are still
                // filled.
                findViewById<ProgressBar>(R.id.progressIndicator).makeInvisible()
                setupButtonState()
            }
        }
    }

    override fun initPresenter(): ExpressTestPresenter = expressTestPresenter

    /**
     * Unlike the close button, back returns the last presenter code, which is 0 if no answer has
     * arrived.
     */
    override fun onBackPressed() {
        setResult(recommendedPhysicalLevelCode)
        finish()

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(startIntent(context))
        }

        @JvmStatic
        fun startIntent(context: Context) = Intent(context, ExpressTestActivity::class.java)
    }

    /**
     * Page 0 and page 1 are explanations; page 2 holds the five heart-rate inputs that the
     * activity reads directly.
     */
    inner class DialogAdapter : PagerAdapter() {
        /**
         * Both lists are indexed by page position.
         */
        private val images : List<Int> = listOf(R.drawable.heart_rate, R.drawable.squats, R.drawable.squats)
        private val descriptions : List<Int> = listOf(R.string.heart_rate_desc, R.string.squats_desc, R.string.squats_desc)

        lateinit var hrRegular: AppCompatEditText
        lateinit var hrNow: AppCompatEditText
        lateinit var hrAfterOneMinute: AppCompatEditText
        lateinit var hrAfterTwoMinutes: AppCompatEditText
        lateinit var hrAfterThreeMinutes: AppCompatEditText

        /**
         * Each page's key object is its own root view, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return 3
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        /**
         * Any position other than 0 or 1 gets the input page.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return when (position) {
                0 -> {
                    inflateExplanations(container, position)
                }
                1 -> {
                    inflateExplanations(container, position)
                }
                else -> {
                    inflateInputs(container)
                }
            }
        }

        /**
         * The five fields are reassigned on every inflation, so after a re-creation they point at
         * the new page's views.
         */
        private fun inflateInputs(container: ViewGroup) : ViewGroup {
            val view = LayoutInflater.from(this@ExpressTestActivity).inflate(R.layout.dialog_express_input_item, container, false) as ViewGroup
            hrRegular = view.findViewById(R.id.textInputEditTextHR)
            hrNow = view.findViewById(R.id.textInputEditHRNow)
            hrAfterOneMinute = view.findViewById(R.id.textInputEditHRAfterOne)
            hrAfterTwoMinutes = view.findViewById(R.id.textInputEditHRAfterTwo)
            hrAfterThreeMinutes = view.findViewById(R.id.textInputEditHRAfterThree)

            // One shared watcher rechecks all five fields on every keystroke in any of them.
            listOf(hrRegular, hrNow, hrAfterOneMinute, hrAfterTwoMinutes, hrAfterThreeMinutes).forEach { editText -> editText.addTextChangedListener(allInputsFilledListener) }

            container.addView(view)

            return view
        }

        /**
         * Only onTextChanged acts; the other two callbacks are empty.
         */
        val allInputsFilledListener = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkAllViewsForText()
            }

        }

        /**
         * Checks only for non-blank text, not valid numbers. For example, "abc" in every field
         * enables the button, but getHeartRates then yields an empty list.
         */
        fun checkAllViewsForText() {
            val allInputsFilled = listOf("${hrRegular.text}", "${hrNow.text}", "${hrAfterOneMinute.text}", "${hrAfterTwoMinutes.text}", "${hrAfterThreeMinutes.text}")
                    .filter { text -> text.isBlank() }
                    .isEmpty()

            if (allInputsFilled) {
                findViewById<Button>(R.id.buttonResult).activate()
            } else {
                findViewById<Button>(R.id.buttonResult).deactivate()
            }
        }

        /**
         * The position picks the matching description string and image for the explanation page.
         */
        private fun inflateExplanations(container: ViewGroup, position: Int): ViewGroup {
            val view = LayoutInflater.from(this@ExpressTestActivity).inflate(R.layout.dialog_express_info_item, container, false) as ViewGroup
            val description = view.context.getString(descriptions[position])
            view.findViewById<TextView>(R.id.textViewInfoDialogContent).text = description
            view.findViewById<ImageView>(R.id.imageViewHeartRate).setImageResource(images[position])
            container.addView(view)
            return view
        }
    }
}
