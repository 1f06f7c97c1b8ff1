/*
 * Renders a 100 by 100 preview of the loaded photo for each built-in filter preset and appends the
 * previews to the presenter's filterThumbnails list. FilterLoader launches it on
 * Dispatchers.Default with the favorite filter names read from the database. invokeSuspend walks
 * the fixed preset list in order, runs each preset's rule strings through CGENativeLibrary, and
 * marks thumbnails whose name is a favorite. After the loop it launches FilterReadyCallback on
 * Dispatchers.Main, so the view hears of completion only once every thumbnail has been appended.
 */
package app.editor.ads;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import app.editor.ui.filter.FilterPreset;
import app.editor.ui.filter.FilterThumbnail;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.ResultKt;

import org.wysaid.nativePort.CGENativeLibrary;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.syneno.EverlookAndroid.editor.EditorPresenter$loadFilter$1$2", f = "EditorPresenter.kt", l = {}, m = "invokeSuspend")
public final class FilterThumbnailBuilder extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Holds the CoroutineScope given to create or invoke. invokeSuspend casts it back and uses it
    // to launch the completion callback, so it must be set before invokeSuspend runs.
    public Object scope;
    // Source of the presenter (shared thumbnail list, detecting flag, view) and of the full-size
    // bitmap that every preview is cut from.
    public final FilterLoader filterLoader;
    // Names of favorite filters. They are compared by equals against each preset's filterName, so
    // order and duplicates have no effect.
    public final ArrayList favorites;

    public FilterThumbnailBuilder(FilterLoader filterLoader, ArrayList favorites, Continuation continuation) {
        super(2, continuation);
        this.filterLoader = filterLoader;
        this.favorites = favorites;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // A fresh instance per start carries the same loader and favorites, keeping each run's
        // scope separate from this one's.
        FilterThumbnailBuilder filterThumbnailBuilder = new FilterThumbnailBuilder(this.filterLoader, this.favorites, completion);
        filterThumbnailBuilder.scope = value;
        return (Continuation<Unit>) (Continuation) filterThumbnailBuilder;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // Unlike create, invoke builds the instance and runs its body at once on the caller's
        // thread, returning Unit without suspending.
        FilterThumbnailBuilder filterThumbnailBuilder = new FilterThumbnailBuilder(this.filterLoader, this.favorites, continuation);
        filterThumbnailBuilder.scope = coroutineScope;
        Unit unit = Unit.INSTANCE;
        filterThumbnailBuilder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Counts every preset visited, including skipped ones, so presetIndex is always the
        // preset's position in the list below.
        int index = 0;
        // Each FilterPreset pairs a list of effect strings with a name and a label shared by
        // related presets. Presets whose list holds several strings are applied as several
        // separate passes, and single-string presets in one pass. The 38 presets are rebuilt on
        // every call and visited in declared order, which fixes both the thumbnail order and each
        // preset's index.
        for (Object presetEntry : CollectionsKt.listOf(new FilterPreset[]{
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness 0"}), "Original", ""),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.15 @adjust exposure 0.2 @adjust shadowhighlight -12 60 @adjust hsl 1 -0.2 0"}), "A1", "Natural"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.2 @adjust whitebalance 0.11 1.08 @adjust level 0.06 0.95 0.72"}), "A2", "Natural"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@curve R(0, 0)(95, 117)(255, 255)G(0, 0)(108, 141)(255, 255)B(0, 0)(184, 175)(255, 255) @adjust shadowhighlight -17 99"}), "A3", "Natural"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust exposure 0.1 @adjust shadowhighlight -83 13 @adjust colorbalance -0.02 0.11 0.15"}), "A4", "Natural"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@curve R(0, 0)(87, 109)(255, 255)G(0, 0)(143, 157)(255, 255) @adjust whitebalance 0.03 0.94 @adjust contrast 0.8"}), "B1", "Strawberry"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@curve R(0, 0)(94, 121)(255, 255) @adjust brightness 0.06"}), "B2", "Strawberry"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness 0.1", "@adjust contrast 1.1", "@adjust saturation 1.3", "@pixblend screen 243 106 188 55 100"}), "B3", "Strawberry"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.1", "@adjust brightness 0.1", "@pixblend screen 58 3 57 200 100"}), "B4", "Strawberry"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust whitebalance -0.2 0.98 @adjust contrast 1.28 @curve RGB(0, 0)(62, 82)(255, 255)"}), "C1", "Light"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 0.85", "@adjust brightness 0.1", "@adjust saturation 0.75", "@pixblend softlight 173 205 239 255 100"}), "C2", "Light"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 0.9", "@adjust brightness 0.1", "@pixblend overlay 62 162 253 120 100"}), "C3", "Light"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness 0.05", "@pixblend softlight 62 162 253 130 100"}), "C4", "Light"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust saturation 0 @adjust contrast 1.16 @adjust level 0 1 1.11"}), "D1", "Monochrome"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust monochrome 0 0 0 0 0 0 @curve G(0, 0)(122, 129)(255, 255) @adjust contrast 1.04"}), "D2", "Monochrome"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.1", "@adjust brightness 0.1", "@adjust saturation 0", "@pixblend overlay 0 0 0 0 100"}), "D3", "Monochrome"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust monochrome 0 0 0 0 0 0 @adjust contrast 1.04 @curve R(0, 0)(114, 137)(255, 255)G(0, 0)(119, 132)(255, 255)"}), "D4", "Monochrome"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust monochrome 0 0 0 0 0 0 @adjust contrast 1.04 @adjust whitebalance -0.1 0.94"}), "D5", "Monochrome"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust hsl 0 -0.26 0.11 @adjust whitebalance -0.11 0.94 @adjust exposure 0.1"}), "E1", "Lala"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness 0.06 @curve B(0, 0)(94, 125)(255, 255)"}), "E2", "Lala"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.1", "@adjust brightness 0.15", "@adjust saturation 1.1", "@pixblend colorburn 115 118 236 50 100"}), "E3", "Lala"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.15", "@pixblend softlight 47 185 105 40 100"}), "E4", "Lala"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness 0.2", "@adjust contrast 0.9", "@adjust saturation 0.85", "@adjust hsl 0.05 0 0", "@pixblend darken 66 10 14 50 100"}), "F1", "Pure"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 0.75", "@adjust brightness 0.15", "@adjust saturation 0.85", "@pixblend softlight 240 149 128 40 100"}), "F2", "Pure"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness 0.1", "@adjust contrast 0.9", "@adjust saturation 1.5"}), "G1", "Warm"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.1", "@adjust brightness 0.15", "@adjust saturation 1.1", "@pixblend colorburn 255 209 101 30 100"}), "G2", "Warm"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.1", "@adjust brightness 0.05", "@pixblend multiply 225 228 175 130 100"}), "G3", "Warm"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.5", "@adjust brightness 0.05", "@adjust saturation 1.1", "@pixblend multiply 225 228 175 130 100"}), "G4", "Warm"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.3", "@pixblend lighten 161 44 199 80 100"}), "H1", "Apple"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.15", "@pixblend difference 0 13 255 60 100"}), "H2", "Apple"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 1.2", "@adjust saturation 1.2", "@pixblend overlay 127 187 227 45 100"}), "I1", "Goodbye"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 0.95", "@adjust brightness -0.05", "@adjust saturation 1.5", "@pixblend hue 3 230 26 40 100"}), "I2", "Goodbye"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness 0.05", "@pixblend softlight 110 253 62 130 100"}), "I3", "Goodbye"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust contrast 0.9", "@adjust brightness 0.1", "@pixblend overlay 253 182 62 100 100"}), "K1", "Vacation"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness 0.1", "@adjust saturation 1.6", "@pixblend screen 204 68 0 100 100"}), "K2", "Vacation"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness -0.15 @adjust contrast 1.08 @adjust saturation 1.08"}), "K3", "Vacation"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness -0.15 @adjust contrast 1.08 @adjust saturation 1.08 @curve R(0, 0)(137, 95)(255, 255)G(0, 0)(137, 114)(255, 255)RGB(0, 0)(143, 149)(255, 255) "}), "K4", "Vacation"),
                new FilterPreset(CollectionsKt.arrayListOf(new String[]{"@adjust brightness -0.15 @adjust contrast 1.08 @adjust saturation 1.08 @curve G(0, 0)(137, 135)(255, 255)B(0, 0)(133, 113)(255, 255)"}), "K5", "Vacation")})) {
            int nextIndex = index + 1;
            // The index only overflows below zero after more than Integer.MAX_VALUE items.
            // CollectionsKt.throwIndexOverflow() then signals it, and the throw is never reached.
            if (index >= 0) {
                FilterPreset filterPreset = (FilterPreset) presetEntry;
                int presetIndex = index;
                // While face detection is running, the preset is skipped entirely, so thumbnails
                // can end up with fewer entries than there are presets, and with gaps in the
                // sequence.
                if (!filterLoader.presenter.detecting) {
                    // extractThumbnail scales and center-crops to exactly 100 by 100. Each preset
                    // starts from a fresh call on the original filterLoader.bitmap rather than
                    // from the previous preset's output.
                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(filterLoader.bitmap, 100, 100);
                    Iterable rules = filterPreset.filterRules;
                    Iterator it = rules.iterator();
                    // Rules run in list order, each pass taking the previous pass's output at
                    // intensity 1.0. For B3 that is four passes: brightness, contrast, saturation,
                    // then the screen blend.
                    while (it.hasNext()) {
                        Bitmap filtered = CGENativeLibrary.filterImage_MultipleEffects(bitmap, (String) it.next(), 1.0f);
                        bitmap = filtered;
                    }
                    // Matched by preset name, so a stored favorite named A2 marks only that
                    // preset; an empty favorites list marks none.
                    boolean isFavorite = this.favorites.contains(filterPreset.filterName);
                    // Position decides the fourth FilterThumbnail flag. Indices 0 to 10 (Original
                    // through C2) get false, and index 11 onward (C3 through K5) get true. The
                    // index also counts skipped presets, so the split stays in place while
                    // detection is running.
                    if (presetIndex <= 10) {
                        // This method only appends to the presenter's list; it never clears it.
                        ArrayList<FilterThumbnail> thumbnails = filterLoader.presenter.filterThumbnails;
                        // Throws if the native call returned null, before anything is added to the
                        // list.
                        Intrinsics.checkNotNullExpressionValue(bitmap, "tempBitmap");
                        thumbnails.add(new FilterThumbnail(bitmap, filterPreset, false, false, isFavorite));
                    } else {
                        ArrayList<FilterThumbnail> thumbnails = filterLoader.presenter.filterThumbnails;
                        Intrinsics.checkNotNullExpressionValue(bitmap, "tempBitmap");
                        thumbnails.add(new FilterThumbnail(bitmap, filterPreset, false, true, isFavorite));
                    }
                }
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        Unit unit = Unit.INSTANCE;
        // The completion callback goes to the Main dispatcher after the loop, so onFiltersLoaded
        // fires only once every thumbnail has been appended.
        BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new FilterReadyCallback(this, null));
        // Returns once the completion launch is queued, not when the view has been notified.
        return unit;
    }
}
