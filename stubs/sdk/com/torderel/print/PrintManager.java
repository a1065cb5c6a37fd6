// Stand-in for the printer SDK's print manager (a device): this machine has no such printer, so it takes no jobs.
package com.torderel.print;

public class PrintManager {
}
