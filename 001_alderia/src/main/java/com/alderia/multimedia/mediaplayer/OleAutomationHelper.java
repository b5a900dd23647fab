package com.alderia.multimedia.mediaplayer;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OleAutomationHelper {
	public OleAutomationHelper(OleAutomation ole, Display display, Shell swtPanel)
	{
		this.ole = ole;
		this.display = display;
		this.swtPanel = swtPanel;
	}
	protected OleAutomation ole;
	protected Display display;
	protected Shell swtPanel;
	
	protected final synchronized void setProperty(final String key, final String value)
	{
		if (!display.isDisposed()) {
			display.syncExec(new Runnable() {
				public void run()
				{
					int[] keyIDs = ole.getIDsOfNames(new String[]{key});
					if (keyIDs==null) {
						System.out.println(key+" not found!!");
						return;
					}
					ole.setProperty(keyIDs[0], new Variant(value));
				}
			});
		}
	}

	protected final synchronized Variant getProperty(final String key)
	{
		if (!display.isDisposed()) {
			synchronized (key) {
				setTemp(null);
				display.syncExec(new Runnable() {
					public void run()
					{
						int[] keyIDs = ole.getIDsOfNames(new String[]{key});
						if (keyIDs==null) {
							System.out.println(key+" not found!!");
							return;
						}
						Variant value = ole.getProperty(keyIDs[0]);
						setTemp(value);
					}
				});
			}
			synchronized (key) {
				return getTemp();
			}
		}
		return null;
	}

	protected final synchronized Variant getProperty(final String key, final int argument)
	{
		if (!display.isDisposed()) {
			synchronized (key) {
				setTemp(null);
				display.syncExec(new Runnable() {
					public void run()
					{
						int[] keyIDs = ole.getIDsOfNames(new String[]{key});
						if (keyIDs==null) {
							System.out.println(key+" not found!!");
							return;
						}
						System.out.println(", argument... "+argument);
						Variant[] args = {new Variant(argument)};
						Variant value = ole.getProperty(keyIDs[0], args);
						setTemp(value);
					}
				});
			}
			synchronized (key) {
				return getTemp();
			}
		}
		return null;
	}

	protected final synchronized Variant invoke(final String action)
	{
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				System.out.print(action+" action...");
				display.syncExec(new Runnable() {
					public void run()
					{
						int[] actionIDs = ole.getIDsOfNames(new String[]{action});
						if (actionIDs==null) {
							System.out.println(" not found!!");
							return;
						}
						Variant value = ole.invoke(actionIDs[0]);
						setTemp(value);
					}
				});
			}
			synchronized (action) {
				return getTemp();
			}
		}
		return null;
	}

	protected final synchronized Variant invoke(final String action, final String argument)
	{
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				System.out.print(action+" action...");
				display.syncExec(new Runnable() {
					public void run()
					{
						int[] actionIDs = ole.getIDsOfNames(new String[]{action});
						if (actionIDs==null) {
							System.out.println(action+" not found!!");
							return;
						}
						System.out.println(", argument... "+argument);
						Variant[] args = {new Variant(argument)};
						Variant value = ole.invoke(actionIDs[0], args);
						setTemp(value);
					}
				});
			}
			synchronized (action) {
				return getTemp();
			}
		}
		return null;
	}

	protected final synchronized Variant invoke(final String action, final int argument)
	{
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				System.out.print(action+" action...");
				display.syncExec(new Runnable() {
					public void run()
					{
						int[] actionIDs = ole.getIDsOfNames(new String[]{action});
						if (actionIDs==null) {
							System.out.println(action+" not found!!");
							return;
						}
						System.out.println(", argument... "+argument);
						Variant[] args = {new Variant(argument)};
						Variant value = ole.invoke(actionIDs[0], args);
						setTemp(value);
					}
				});
			}
			synchronized (action) {
				return getTemp();
			}
		}
		return null;
	}

	protected final synchronized Variant invoke(final String action, final boolean argument)
	{
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				System.out.print(action+" action...");
				display.syncExec(new Runnable() {
					public void run()
					{
						int[] actionIDs = ole.getIDsOfNames(new String[]{action});
						if (actionIDs==null) {
							System.out.println(action+" not found!!");
							return;
						}
						System.out.println(", argument... "+argument);
						Variant[] args = {new Variant(argument)};
						Variant value = ole.invoke(actionIDs[0], args);
						setTemp(value);
					}
				});
			}
			synchronized (action) {
				return getTemp();
			}
		}
		return null;
	}

	protected final synchronized Variant invoke(final String action, final String[] arguments)
	{
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				System.out.print(action+" action...");
				display.syncExec(new Runnable() {
					public void run()
					{
						int[] actionIDs = ole.getIDsOfNames(new String[]{action});
						if (actionIDs==null) {
							System.out.println(action+" not found!!");
							return;
						}
						Variant[] args = new Variant[arguments.length];
						for (int i=0; i<arguments.length; i++) {
							args[i] = new Variant(arguments[i]);
						}
						Variant value = ole.invoke(actionIDs[0], args);
						setTemp(value);
					}
				});
			}
			synchronized (action) {
				return getTemp();
			}
		}
		return null;
	}

	// Result handed back from the UI thread by the syncExec runnables.
	protected Variant temp = null;
	protected final void setTemp(Variant obj) {
		temp = obj;
	}
	protected final Variant getTemp() {
		return temp;
	}
}
