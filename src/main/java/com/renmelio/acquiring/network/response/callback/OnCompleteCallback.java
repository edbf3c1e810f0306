package com.renmelio.acquiring.network.response.callback;

/**
 * Коллбэк на завершение операции
 */
public interface OnCompleteCallback{
    /**
     * Called once the operation finishes.
     */
    public void onComplete();
}
