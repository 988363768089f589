/*
 * Narrows ApiSubscriber for list replies by overriding only dataToString, so a missing list
 * reaches onResult as "[]" rather than the base class's "".
 */
package com.pridatra.catchtoy.api.network.subscriber;

import com.pridatra.catchtoy.callback.ResultListener;

/**
 * ApiSubscriber for replies whose data is a list: no data is handed on as an empty list, "[]".
 */
public class ApiListSubscriber extends ApiSubscriber {

    public ApiListSubscriber(ResultListener listener) {
        super(listener);
    }

    @Override
    protected String dataToString(Object data) {
        return data == null ? "[]" : super.dataToString(data);
    }
}
