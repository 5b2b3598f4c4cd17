// Stand-in for the flutter_local_notifications plugin's start parameter (a plugin no registry
// serves): only its type is used here.
package com.dexterous.flutterlocalnotifications;

import java.io.Serializable;

public class ForegroundServiceStartParameter implements Serializable {
}
