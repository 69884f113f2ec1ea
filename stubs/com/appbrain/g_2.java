// Stand-in for AppBrain's letter-named ad listener: shown, dismissed (clicked or not), click.
package com.appbrain;

public interface g_2 {
	void a();
	void a(boolean clicked);
	void b();
}
