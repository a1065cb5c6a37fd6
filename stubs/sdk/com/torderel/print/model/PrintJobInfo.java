// Stand-in for the printer SDK's print job description.
package com.torderel.print.model;

public class PrintJobInfo {
}
