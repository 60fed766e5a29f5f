/* Stand-in for the maker's web view library: a load listener that also reads the page's console. */
package com.qualator.lib.webview.external.listener;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public interface IConsoleLoadListener {
    boolean onConsoleMessage(ConsoleMessage consoleMessage);
}
