package app.editor.ads;

import k.a.CoroutineScope;

import o.a.a.CollectionUtils;

import r.Unit;
import r.j.Continuation;
import r.j.j.a.DebugMetadata;
import r.j.j.a.SuspendLambda;
import r.l.b.Function2;
import r.l.c.Intrinsics;

@DebugMetadata(c = "com.syneno.EverlookAndroid.editor.EditorPresenter$loadFilter$1$2$2", f = "EditorPresenter.kt", l = {}, m = "invokeSuspend")
public final class FilterReadyCallback extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final FilterThumbnailBuilder builder;

    public FilterReadyCallback(FilterThumbnailBuilder filterThumbnailBuilder, Continuation continuation) {
        super(2, continuation);
        this.builder = filterThumbnailBuilder;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.e(completion, "completion");
        return (Continuation<Unit>) (Continuation) new FilterReadyCallback(this.builder, completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        Intrinsics.e(continuation, "completion");
        FilterThumbnailBuilder filterThumbnailBuilder = this.builder;
        // The context is read and then discarded. The notification always passes true, whether or
        // not any thumbnails were added.
        continuation.getContext();
        Unit unit = Unit.a;
        CollectionUtils.throwOnFailure(unit);
        // invoke runs the body inline instead of going through e, so both paths have to make the
        // same view call.
        filterThumbnailBuilder.filterLoader.presenter.view.onFiltersLoaded(true);
        return unit;
    }

    @Override
    public final Object e(Object obj) {
        CollectionUtils.throwOnFailure(obj);
        this.builder.filterLoader.presenter.view.onFiltersLoaded(true);
        return Unit.a;
    }
}
