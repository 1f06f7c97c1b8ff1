// Kotlin Android Extensions properties for layout fragment_face_hair_color: the views
// HairColorFragment reads, looked up on the fragment's view (the plugin doesn't exist for Maven).
package kotlinx.android.synthetic.main.fragment_face_hair_color

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syneno.EverlookAndroid.R
import com.syneno.EverlookAndroid.common.custom_view.drawing_view.DrawingViewContainer

/**
 * Each read goes through requireView, which throws IllegalStateException outside the fragment's
 * view lifetime, and then searches the tree afresh.
 */
val Fragment.hair_drawing_view: DrawingViewContainer get() = requireView().findViewById(R.id.hair_drawing_view)
/**
 * The getter's type must match the layout's view class; otherwise the read throws
 * ClassCastException.
 */
val Fragment.btn_hair_color: LinearLayout get() = requireView().findViewById(R.id.btn_hair_color)
val Fragment.btn_hair_eraser: LinearLayout get() = requireView().findViewById(R.id.btn_hair_eraser)
val Fragment.hair_undo_btn: ImageView get() = requireView().findViewById(R.id.hair_undo_btn)
val Fragment.hair_redo_btn: ImageView get() = requireView().findViewById(R.id.hair_redo_btn)
val Fragment.hair_compare: ImageView get() = requireView().findViewById(R.id.hair_compare)
/**
 * A missing id fails at the read instead of giving null, because the getter's type is non-null.
 */
val Fragment.seekBar_hair: SeekBar get() = requireView().findViewById(R.id.seekBar_hair)
/**
 * bt_guide has the same name in the accessories and stickers packages. The import picks which
 * extension a file uses, and each resolves R.id.bt_guide on the fragment's own view.
 */
val Fragment.bt_guide: ImageView get() = requireView().findViewById(R.id.bt_guide)
val Fragment.iv_hair_current_color: ImageView get() = requireView().findViewById(R.id.iv_hair_current_color)
val Fragment.rv_hair_color: RecyclerView get() = requireView().findViewById(R.id.rv_hair_color)
val Fragment.tv_hair_paint: TextView get() = requireView().findViewById(R.id.tv_hair_paint)
val Fragment.tv_hair_eraser: TextView get() = requireView().findViewById(R.id.tv_hair_eraser)
val Fragment.iv_hair_paint: ImageView get() = requireView().findViewById(R.id.iv_hair_paint)
val Fragment.iv_hair_eraser: ImageView get() = requireView().findViewById(R.id.iv_hair_eraser)
