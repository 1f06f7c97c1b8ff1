// Kotlin Android Extensions properties for layout fragment_pick_item: the views the code
// reads, looked up on the fragment's view (the plugin doesn't exist for Maven).
package kotlinx.android.synthetic.main.fragment_pick_item

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syneno.EverlookAndroid.R

/**
 * Each read looks the view up again. requireView() throws IllegalStateException outside the
 * fragment's view lifetime.
 */
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
val Fragment.rv_categories: RecyclerView get() = requireView().findViewById(R.id.rv_categories)
val Fragment.rv_items: RecyclerView get() = requireView().findViewById(R.id.rv_items)
