/*
 * Scanner screen passed to the scan integrator by BriefActivity.startScan.
 */
package com.belvovo.aadharcardmanager;

import com.journeyapps.barcodescanner.CaptureActivity;

public class CaptureActivityPortrait extends CaptureActivity{}
