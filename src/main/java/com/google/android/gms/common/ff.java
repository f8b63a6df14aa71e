/*
 * Passes its constructor array up to ByteArrayHolder; computeBytes answers with whatever
 * ByteCodec.decode returns.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteCodec;

final class ff extends ByteArrayHolder {
	
	@Override
	protected byte[] computeBytes() {
		
		return ByteCodec.decode("");
		
	}
	
	ff(byte[] bytes) {
		
		super(bytes);
		
	}
}
