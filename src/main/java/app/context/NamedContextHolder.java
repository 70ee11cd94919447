package app.context;

import android.content.Context;

import net.common.core.BaseContextHolder;

public final class NamedContextHolder extends BaseContextHolder
{
	/**
	 * Adds nothing to the base holder; the context and name are passed to it unchanged.
	 */
	public NamedContextHolder(final Context context, final String name)
	{
		super(context,name);
	}

}
