/*
 * Activity that only extends SecondActivity and declares nothing of its own.
 */
package com.ralteto.flygaokao.exam.informationService.CollegeCounseling;

import com.ralteto.flygaokao.activity.SecondActivity;

public class UniversitiesChatActivity extends SecondActivity{
}
