/*
 * Adds onRepeat, which takes the previous result's int state, to handlers of BaseResult subtypes.
 */
package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.BaseResult;

public interface RepeatHandler<T extends BaseResult> extends Handler<T>
{
    void onRepeat(int lastResultState);
}
