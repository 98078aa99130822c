package com.dorsaza.upos.sdk.packet;

import com.dorsaza.upos.sdk.core.base.exception.CoreException;

/**
 * A packer turns a message of type T into its wire form R and back.
 */
public interface BasePackerInterface<T, R>
{
	R pack(T message) throws CoreException;

	T unpack(R data) throws CoreException;
}
