// Kotlin Android Extensions properties for layout fragment_face_hair: the views the code
// reads, looked up on the fragment's view (the plugin doesn't exist for Maven).
package kotlinx.android.synthetic.main.fragment_face_hair

import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.R

/**
 * requireView throws IllegalStateException when the fragment has no view, so these getters work
 * only between the view's creation and its destruction.
 */
val Fragment.image_editor_container_face_hair: ImageEditorContainer get() = requireView().findViewById(R.id.image_editor_container_face_hair)
/**
 * Lookups are not cached; each read searches the fragment's views from the root again.
 */
val Fragment.iv_hair_size: ImageView get() = requireView().findViewById(R.id.iv_hair_size)
val Fragment.iv_hair_reshape: ImageView get() = requireView().findViewById(R.id.iv_hair_reshape)
val Fragment.iv_hair_erase: ImageView get() = requireView().findViewById(R.id.iv_hair_erase)
val Fragment.iv_hair_restore: ImageView get() = requireView().findViewById(R.id.iv_hair_restore)
val Fragment.iv_hair_favorite: ImageView get() = requireView().findViewById(R.id.iv_hair_favorite)
val Fragment.iv_hair_compare: ImageView get() = requireView().findViewById(R.id.iv_hair_compare)
val Fragment.sb_hair_alpha: SeekBar get() = requireView().findViewById(R.id.sb_hair_alpha)
/**
 * A missing id, or a view whose class does not match the declared type, fails at the read because
 * the result type is non-null.
 */
val Fragment.rv_face_hair_categories: RecyclerView get() = requireView().findViewById(R.id.rv_face_hair_categories)
val Fragment.rv_face_hair_item: RecyclerView get() = requireView().findViewById(R.id.rv_face_hair_item)
