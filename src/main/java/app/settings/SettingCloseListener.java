/*
 * Kotlin no-argument callback that closes the SettingActivity it holds through finish and returns
 * Unit, so it can be handed to code expecting a Function0.
 */
package app.settings;

import com.syneno.EverlookAndroid.setting.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingCloseListener extends Lambda<Unit> implements Function0<Unit> {

    public final SettingActivity activity;

    @Override
    public Unit invoke() {
        activity.finish();
        return Unit.INSTANCE;
    }

    public SettingCloseListener(SettingActivity activity) {
        super(0);
        this.activity = activity;
    }
}
