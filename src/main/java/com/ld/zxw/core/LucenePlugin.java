/*
 * Lets LucenePlus serve as a JFinal IPlugin through its start and stop.
 */
package com.ld.zxw.core;

import com.jfinal.plugin.IPlugin;

public class LucenePlugin extends LucenePlus implements IPlugin{

}
