package com.daltevex.application.survey.data.v1;

import com.daltevex.molap.dataframe.DataFrame;

import java.io.Serializable;

/**
 * The tables of a survey, as stored in a .msv file: raw values (one row per analysis element,
 * one column per variable), optional scaled values and standard deviations, and the hierarchies
 * of the observations, variables and time (tables with the columns Parent, Indices and Name).
 * Optional tables are null.
 */
public interface SurveyModel extends Serializable {

  /**
   * Any getter may return null for a table the survey lacks. ZvvSurveyModel returns null for every
   * model never set.
   */
  DataFrame<Integer, String, Object> getRawDataFrame();

  DataFrame<Integer, String, Object> getScaledDataFrame();

  DataFrame<Integer, String, Object> getStdDevDataFrame();

  DataFrame<Integer, String, Object> getObservationsHierarchyDataFrame();

  DataFrame<Integer, String, Object> getVariablesHierarchyDataFrame();

  DataFrame<Integer, String, Object> getTimeHierarchyDataFrame();

  DataFrame<Integer, String, Object> getLevelsDataFrame();

  DataFrame<Integer, String, Object> getPaintingColorsDataFrame();
}
