// Kotlin Android Extensions properties for layout fragment_face_beard: the views the code
// reads, looked up on the fragment's view (the plugin doesn't exist for Maven).
package kotlinx.android.synthetic.main.fragment_face_beard

import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syneno.EverlookAndroid.common.custom_view.image_editor_view.ImageEditorContainer
import com.syneno.EverlookAndroid.R

/**
 * A read before the fragment has a view, or after onDestroyView, throws from requireView, so these
 * work only while the view is alive.
 */
val Fragment.image_editor_container_face_beard: ImageEditorContainer get() = requireView().findViewById(R.id.image_editor_container_face_beard)
/**
 * Every read repeats the findViewById search; no result is stored.
 */
val Fragment.iv_beard_size: ImageView get() = requireView().findViewById(R.id.iv_beard_size)
val Fragment.iv_beard_reshape: ImageView get() = requireView().findViewById(R.id.iv_beard_reshape)
val Fragment.iv_beard_erase: ImageView get() = requireView().findViewById(R.id.iv_beard_erase)
val Fragment.iv_beard_restore: ImageView get() = requireView().findViewById(R.id.iv_beard_restore)
val Fragment.iv_beard_favorite: ImageView get() = requireView().findViewById(R.id.iv_beard_favorite)
val Fragment.iv_beard_compare: ImageView get() = requireView().findViewById(R.id.iv_beard_compare)
val Fragment.sb_beard_alpha: SeekBar get() = requireView().findViewById(R.id.sb_beard_alpha)
/**
 * The non-null RecyclerView type makes a missing id, or a view of another class, fail at the read
 * rather than later at first use.
 */
val Fragment.rv_face_beard_categories: RecyclerView get() = requireView().findViewById(R.id.rv_face_beard_categories)
val Fragment.rv_face_beard_item: RecyclerView get() = requireView().findViewById(R.id.rv_face_beard_item)
