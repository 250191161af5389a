/*
 * Fluent setters fill one DialogParams holding the context and listener, and build hands that
 * object to a new ParamsDialog. Each setter returns the builder, so calls chain in any order
 * before build.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

public class RequestBuilder {
	
	public DialogParams request;
	
	public RequestBuilder(Context context, SelectListener loadListener) {
		// Created once per builder; every setter writes into this same object.
		request = new DialogParams(1);
		request.context = context;
		request.listener = loadListener;
	}
	
	public RequestBuilder setContainer(ViewGroup container) {
		request.container = container;
		return this;
	}
	
	public RequestBuilder setPlaceholder(int placeholder) {
		request.placeholder = placeholder;
		return this;
	}
	
	public RequestBuilder setErrorImage(int resourceId) {
		request.errorImage = resourceId;
		return this;
	}
	
	public RequestBuilder setFallback(int resourceId) {
		request.fallback = resourceId;
		return this;
	}
	
	public RequestBuilder setTimeout(int timeout) {
		request.timeout = timeout;
		return this;
	}
	
	public RequestBuilder setCancelable(boolean cancelable) {
		request.cancelable = cancelable;
		return this;
	}
	
	public RequestBuilder setSize(int width, int height) {
		request.width = width;
		request.height = height;
		return this;
	}
	
	public RequestBuilder setAnimated(boolean animated) {
		request.animated = animated;
		return this;
	}
	
	/**
	 * The caller picks the type argument at the call site; each build call passes the same params
	 * object.
	 */
	public <T> ParamsDialog<T> build() {
		return new ParamsDialog<>(request);
	}
}
