// The quiz app's Parse backend on this machine: npm's parse-server on PostgreSQL, files on disk
// through @parse/fs-files-adapter. Started by start.sh; the app's back4app_* strings point here.
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PARSE_PORT || 1337);

ParseServer.startApp({
  appId: 'quizx',
  clientKey: 'quizx-client',
  masterKey: process.env.PARSE_MASTER_KEY || 'quizx-master',
  databaseURI: process.env.DATABASE_URI,
  serverURL: `http://localhost:${port}/parse`,
  publicServerURL: `http://localhost:${port}/parse`,
  port,
  mountPath: '/parse',
  // Files go to files/quizx below the working folder (start.sh runs this in data/).
  filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'quizx' }),
  // The app reads faculties, Update and paid_user objects by fixed ids, and creates the
  // free_user<code> and mistakes<code> classes itself.
  allowCustomObjectId: true,
  allowClientClassCreation: true,
  logLevel: 'warn',
});
