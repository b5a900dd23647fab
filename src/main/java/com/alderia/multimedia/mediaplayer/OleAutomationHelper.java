/*
 * Lets callers on any thread set and read properties and call methods by name on an SWT OLE
 * automation object, running each call on the display's UI thread through syncExec. Each method
 * resolves the name to a dispatch ID, wraps its arguments as Variants, and makes the call. Results
 * come back through the shared temp field, which is cleared before each call so that a failed name
 * lookup returns null. The helper's synchronized methods hold its lock, so among them only one
 * fills temp at a time. Once the display is disposed, calls are skipped and value-returning
 * methods return null.
 */
package com.alderia.multimedia.mediaplayer;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class OleAutomationHelper {
	/**
	 * The automation object every call goes through; it is only touched inside syncExec runnables,
	 * on the UI thread.
	 */
	protected OleAutomation ole = null;

	/**
	 * Display whose UI thread runs the OLE calls; once it is disposed, every method skips its
	 * call.
	 */
	protected Display display = null;

	protected Shell swtPanel = null;

	public OleAutomationHelper(OleAutomation ole, Display display, Shell swtPanel) {
		this.ole = ole;
		this.display = display;
		this.swtPanel = swtPanel;
	}

	/**
	 * Sets a string-valued property by name; if the name does not resolve, nothing is set and the
	 * caller is not told.
	 */
	final protected synchronized void setProperty(final String key, final String value) {
		if (!display.isDisposed()) {
			display.syncExec(new Runnable() {
				public void run() {
					// setting a property
					int[] rgdispid = OleAutomationHelper.this.ole.getIDsOfNames(new String[] { key });
					// return if error
					if (rgdispid == null)
						return;
					//set the property on the OLE object
					OleAutomationHelper.this.ole.setProperty(rgdispid[0], new Variant(value));
				}
			});
		}
	}

	/**
	 * getProperty.
	 * 
	 * @param key
	 * @return Variant
	 */
	final protected synchronized Variant getProperty(final String key) {
		if (!display.isDisposed()) {
			synchronized (key) {
				// Cleared first so that when the name lookup fails inside the runnable, null is
				// returned rather than an earlier call's result.
				setTemp(null);
				// syncExec blocks until the runnable has finished, so temp is filled before the
				// read below.
				display.syncExec(new Runnable() {
					public void run() {
						// get a property
						int[] rgdispid = OleAutomationHelper.this.ole.getIDsOfNames(new String[] { key });
						// return if error
						if (rgdispid == null)
							return;
						//get the property from the OLE object
						Variant pVarResult = OleAutomationHelper.this.ole.getProperty(rgdispid[0]);
						// The Variant is handed from the UI thread to the waiting caller through
						// the shared field.
						setTemp(pVarResult);
					}
				});
			}

			synchronized (key) {
				return getTemp();
			}

		}
		else
			return null;
	}

	/**
	 * Same as getProperty(key), but passes one int argument to the property get.
	 */
	final protected synchronized Variant getProperty(final String key, final int argument) {
		if (!display.isDisposed()) {
			synchronized (key) {
				setTemp(null);
				display.syncExec(new Runnable() {
					public void run() {
						//getting a property
						int[] rgdispid = OleAutomationHelper.this.ole.getIDsOfNames(new String[] { key });
						//return if error
						if (rgdispid == null)
							return;
						Variant[] rgvarg = new Variant[] { new Variant(argument) };
						Variant pVarResult = OleAutomationHelper.this.ole.getProperty(rgdispid[0], rgvarg);
						setTemp(pVarResult);
					}
				});
			}

			synchronized (key) {
				return getTemp();
			}
		}
		else
			return null;
	}

	/**
	 * Calls a no-argument method by name and returns whatever ole.invoke returns, or null if the
	 * display is disposed or the name does not resolve.
	 */
	final protected synchronized Variant invoke(final String action) {
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				display.syncExec(new Runnable() {
					public void run() {
						//retrieve a method
						int[] rgdispid = OleAutomationHelper.this.ole.getIDsOfNames(new String[] { action });
						//return if error
						if (rgdispid == null)
							return;
						//call the method on the OLE object
						Variant pVarResult = OleAutomationHelper.this.ole.invoke(rgdispid[0]);
						setTemp(pVarResult);
					}
				});
			}

			synchronized (action) {
				return getTemp();
			}
		}
		else
			return null;
	}

	/**
	 * Same pattern as invoke(action), with one string argument wrapped as a Variant.
	 */
	final protected synchronized Variant invoke(final String action, final String argument) {
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				display.syncExec(new Runnable() {
					public void run() {
						// call a method
						int[] rgdispid = OleAutomationHelper.this.ole.getIDsOfNames(new String[] { action });
						// return if error
						if (rgdispid == null)
							return;
						Variant[] rgvarg =
							new Variant[] { new Variant(argument) };
						Variant pVarResult = OleAutomationHelper.this.ole.invoke(rgdispid[0], rgvarg);
						setTemp(pVarResult);
					}
				});
			}

			synchronized (action) {
				return getTemp();
			}
		}
		else
			return null;
	}

	/**
	 * Same pattern, with one int argument.
	 */
	final protected synchronized Variant invoke(final String action, final int argument) {
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				display.syncExec(new Runnable() {
					public void run() {
						//retrieve a method
						int[] rgdispid = OleAutomationHelper.this.ole.getIDsOfNames(new String[] { action });
						//return if error
						if (rgdispid == null)
							return;
						Variant[] rgvarg = new Variant[] {
							new Variant(argument)};
						Variant pVarResult = OleAutomationHelper.this.ole.invoke(rgdispid[0], rgvarg);
						setTemp(pVarResult);
					}
				});
			}

			synchronized (action) {
				return getTemp();
			}
		}
		else
			return null;

	}

	/**
	 * Same pattern, with one boolean argument.
	 */
	final protected synchronized Variant invoke(final String action, final boolean argument) {
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				display.syncExec(new Runnable() {
					public void run() {
						//retrieve a method
						int[] rgdispid = OleAutomationHelper.this.ole.getIDsOfNames(new String[] { action });
						//return if error
						if (rgdispid == null)
							return;
						Variant[] rgvarg = new Variant[] {
							new Variant(argument)};
						Variant pVarResult = OleAutomationHelper.this.ole.invoke(rgdispid[0], rgvarg);
						setTemp(pVarResult);
					}
				});
			}
			synchronized (action) {
				return getTemp();
			}
		}
		else
			return null;
	}

	/**
	 * Each string becomes one Variant in the same order; for example, {"a", "b"} gives two
	 * positional arguments, and an empty array makes a call with no arguments.
	 */
	final protected synchronized Variant invoke(final String action, final String[] arguments) {
		if (!display.isDisposed()) {
			synchronized (action) {
				setTemp(null);
				display.syncExec(new Runnable() {
					public void run() {
						//retrieve a method
						int[] rgdispid = OleAutomationHelper.this.ole.getIDsOfNames(new String[] { action });
						//return if error
						if (rgdispid == null)
							return;
						Variant[] rgvarg = new Variant[arguments.length];
						for (int i = 0; i < arguments.length; i++) {
							rgvarg[i] = new Variant(arguments[i]);
						}
						Variant pVarResult = OleAutomationHelper.this.ole.invoke(rgdispid[0], rgvarg);
						setTemp(pVarResult);
					}
				});
			}
			synchronized (action) {
				return getTemp();
			}
		}
		else
			return null;
	}

	/**
	 * releases the OLE object on the display thread.
	 */
	final protected synchronized void dispose() {
		// If the display is already gone, ole.dispose is not called here.
		if (!display.isDisposed()) {
			display.syncExec(new Runnable() {
				public void run() {
					OleAutomationHelper.this.ole.dispose();
				}
			});
		}
	}

	/**
	 * temp storage for results fetched on the display thread.
	 */

	protected Variant temp = null;

	/**
	 * Not synchronized itself; in this class it is only called from synchronized methods or from
	 * their runnables while the caller waits holding the lock.
	 */
	final protected void setTemp(Variant obj) {
		temp = obj;
	}

	final protected Variant getTemp() {
		return temp;
	}
}
