/* Performance baseline: the resources location and the models whose baseline dates are read. */
%let _MM_ResourcesURL = {0};
%let _MM_ModelUUIDs = {1};
