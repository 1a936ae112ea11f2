/*
 * Shows a dismissable full-screen dialog that pages through three measurement guides, each an
 * image with a title and an explanatory text. onCreate binds a dot-indicator TabLayout to the
 * ViewPager and then sets BodyMeasurementsAdapter, which builds one page per position from three
 * parallel resource lists. Tapping the close button or the transparent background finishes the
 * activity.
 */
package com.briderix.ui.dialogs

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.briderix.FitStarApplication
import com.briderix.R
import com.google.android.material.tabs.TabLayout

class BodyMeasurementsDialogActivity : AppCompatActivity() {
    companion object {
        /**
         * Starts the dialog with no extras, because every image and text it shows comes from
         * resources in the adapter.
         */
        fun start(context: Context) {
            val starter = Intent(context, BodyMeasurementsDialogActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_body_measurements_dialog)
        // Portrait is locked on every API level except 26 (Android O), where no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Binding before the adapter exists works because autoRefresh = true makes the TabLayout
        // rebuild its dots when the adapter is set on the next line, so there is one dot per page.
        findViewById<TabLayout>(R.id.tabLayoutDots)
                .setupWithViewPager(findViewById<ViewPager>(R.id.viewPagerBodyMeasurementsDialog), true)
        findViewById<ViewPager>(R.id.viewPagerBodyMeasurementsDialog).adapter = BodyMeasurementsAdapter()
        findViewById<ImageButton>(R.id.imageButtonCloseDialog).setOnClickListener { finish() }
        findViewById<ConstraintLayout>(R.id.constraintLayoutTransparentBackground).setOnClickListener { finish() }
    }

    class BodyMeasurementsAdapter : PagerAdapter() {
        /**
         * images, titles and contents are parallel lists: page n takes entry n from each, and
         * getCount uses only images.size, so all three must keep the same length and order or
         * instantiateItem indexes past the end.
         */
        private val images = listOf(R.drawable.chest_measurements, R.drawable.waist, R.drawable.hips)
        private val titles = listOf(R.string.chest_size, R.string.waist_size, R.string.hips_size)
        private val contents = listOf(R.string.chest_size_content, R.string.waist_size_content, R.string.hips_size_content)

        /**
         * instantiateItem returns the page view itself as the key, so a view matches its key only
         * when they are the same object.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The page is inflated with the application context, so layout.context below is that
            // context, and it resolves the title and content strings.
            val layoutInflater = LayoutInflater.from(FitStarApplication.instance.applicationContext)
            val layout: ViewGroup = layoutInflater.inflate(R.layout.dialog_body_measurements_item, container, false) as ViewGroup
            layout.findViewById<ImageView>(R.id.imageViewMeasurements).setImageResource(images[position])
            layout.findViewById<TextView>(R.id.textViewTitle).text = layout.context.getText(titles[position])
            layout.findViewById<TextView>(R.id.textViewContent).text = layout.context.getText(contents[position])
            container.addView(layout)
            return layout
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) = container.removeView(view as View)

        override fun getCount(): Int = images.size
    }
}
