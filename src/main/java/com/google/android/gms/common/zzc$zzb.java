package com.google.android.gms.common;

import com.valvirio.android_googleplay.StarOceanj.KeyboardActivitya;

import java.util.Arrays;

class zzc$zzb extends zzc$zza
{
	private final byte[] zzVO;

	// The superclass only receives the leading bytes; getBytes returns the full array.
	zzc$zzb(byte[] bytes)
	{
		// copyOfRange zero-pads short input; zzVO keeps the caller's array uncopied.
		super(Arrays.copyOfRange(bytes, 0, KeyboardActivitya.T));
		this.zzVO = bytes;
	}

	@Override
	byte[] getBytes()
	{
		return this.zzVO;
	}
}
