/*
 * Reports the end of thumbnail building to the editor view by calling onFiltersLoaded(true)
 * through the presenter reached from the builder it holds. FilterThumbnailBuilder launches it on
 * the Main dispatcher once its preset loop is done. create makes a fresh copy for each run, and
 * either invoke or invokeSuspend then performs the single view call.
 */
package app.editor.ads;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.syneno.EverlookAndroid.editor.EditorPresenter$loadFilter$1$2$2", f = "EditorPresenter.kt", l = {}, m = "invokeSuspend")
public final class FilterReadyCallback extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Kept only to reach filterLoader.presenter.view; none of the builder's other state is read
    // here.
    public final FilterThumbnailBuilder builder;

    public FilterReadyCallback(FilterThumbnailBuilder filterThumbnailBuilder, Continuation continuation) {
        super(2, continuation);
        this.builder = filterThumbnailBuilder;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Each start gets its own instance bound to the new completion; the received value is
        // dropped because this body needs no scope.
        return (Continuation<Unit>) (Continuation) new FilterReadyCallback(this.builder, completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        FilterThumbnailBuilder filterThumbnailBuilder = this.builder;
        continuation.getContext();
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        // invoke runs the body inline instead of going through invokeSuspend, so both paths make the
        // same view call.
        filterThumbnailBuilder.filterLoader.presenter.view.onFiltersLoaded(true);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.builder.filterLoader.presenter.view.onFiltersLoaded(true);
        return Unit.INSTANCE;
    }
}
