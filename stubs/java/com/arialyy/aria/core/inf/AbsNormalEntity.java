// Stand-in for the Aria download library (its old API is not served by any registry): the record of a download.
package com.arialyy.aria.core.inf;

public abstract class AbsNormalEntity {
}
