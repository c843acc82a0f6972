// Sample content for trying the quiz app against the local Parse server (run by start.sh).
// One faculty ("med") with two subjects, four question files (one with a picture, one locked,
// one with an exam timer) and one picture. No activation codes: a paid code is a purchase.
const zlib = require('zlib');

const server = `http://localhost:${process.env.PARSE_PORT || 1337}/parse`;
const headers = {
  'X-Parse-Application-Id': 'quizx',
  'X-Parse-Master-Key': process.env.PARSE_MASTER_KEY || 'quizx-master',
};

async function call(method, path, body, type = 'application/json') {
  const response = await fetch(server + path, {
    method,
    headers: { ...headers, 'Content-Type': type },
    body: body === undefined || typeof body === 'string' || Buffer.isBuffer(body) ? body : JSON.stringify(body),
  });
  const answer = await response.json();
  if (!response.ok && method !== 'DELETE') throw new Error(`${method} ${path}: ${JSON.stringify(answer)}`);
  return answer;
}

async function upload(name, content, type) {
  return (await call('POST', `/files/${name}`, content, type)).url;
}

async function put(className, objectId, fields) {
  await call('DELETE', `/classes/${className}/${objectId}`);
  await call('POST', `/classes/${className}`, { objectId, ...fields });
}

// A small one-colour PNG.
function png(size, [r, g, b]) {
  const crcTable = Array.from({ length: 256 }, (_, n) => {
    for (let k = 0; k < 8; k++) n = n & 1 ? 0xedb88320 ^ (n >>> 1) : n >>> 1;
    return n >>> 0;
  });
  const crc = (buf) => {
    let c = 0xffffffff;
    for (const byte of buf) c = crcTable[(c ^ byte) & 0xff] ^ (c >>> 8);
    return (c ^ 0xffffffff) >>> 0;
  };
  const chunk = (kind, data) => {
    const head = Buffer.alloc(4);
    head.writeUInt32BE(data.length);
    const tail = Buffer.alloc(4);
    tail.writeUInt32BE(crc(Buffer.concat([Buffer.from(kind), data])));
    return Buffer.concat([head, Buffer.from(kind), data, tail]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(size, 0);
  ihdr.writeUInt32BE(size, 4);
  ihdr.set([8, 2, 0, 0, 0], 8);
  const row = Buffer.concat([Buffer.from([0]), Buffer.alloc(size * 3).map((_, i) => [r, g, b][i % 3])]);
  const pixels = zlib.deflateSync(Buffer.concat(Array(size).fill(row)));
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr), chunk('IDAT', pixels), chunk('IEND', Buffer.alloc(0))]);
}

const q = (ques, A, B, C, D, E, AN, exp, picS = '0,0,0,0,0,0') => ({ ques, A, B, C, D, E, AN, exp, picS });

async function main() {
  const picture = await upload('heart.png', png(16, [200, 40, 40]), 'image/png');
  const json = (name, value) => upload(name, JSON.stringify(value), 'application/json');
  const round2024 = await json('anatomy_2024.json', [
    q('كم عدد عظام الجسم البالغ؟', '206', '201', '212', '180', null, 'A', 'للبالغ 206 عظمة'),
    q('أين يقع عظم الفخذ؟', 'الطرف السفلي', 'الطرف العلوي', null, null, null, 'A', null),
    q('ما أطول عظم في الجسم؟', 'الظنبوب', 'الفخذ', 'العضد', 'الشظية', 'الكعبرة', 'B', 'عظم الفخذ'),
  ]);
  const round2023 = await json('anatomy_2023.json', [
    q('ما العضو المبين في الصورة؟', 'القلب', 'الكبد', 'الرئة', 'الكلية', null, 'A', null, 'p1,p1,0,0,0,0'),
    q('كم حجرة في القلب؟', 'اثنتان', 'ثلاث', 'أربع', 'خمس', null, 'C', null),
  ]);
  const bank = await json('anatomy_bank.json', [
    q('العصب المبهم هو العصب القحفي رقم؟', 'العاشر', 'التاسع', 'الحادي عشر', 'السابع', null, 'A', null),
    q('ينتمي القص إلى؟', 'الهيكل المحوري', 'الهيكل الطرفي', null, null, null, 'A', null),
  ]);
  const physiology = await json('physiology_2024.json', [
    q('ما وظيفة الهيموغلوبين؟', 'نقل الأكسجين', 'التخثر', 'المناعة', 'الهضم', null, 'A', null),
    q('أين يصنع الأنسولين؟', 'البنكرياس', 'الكبد', 'الكلية', 'المعدة', null, 'A', null),
  ]);
  const data = {
    data: [
      { id: '0', names: 'التشريح,الفيزيولوجيا', dwrat: '2,1', prat: '1,0' },
      { id: '1', names1: 'دورة 2024,دورة 2023', num1: '3,2', names2: 'بنك امتحاني', num2: '2', names3: '', num3: '' },
      { id: '2', names1: 'دورة 2024', num1: '2', names2: '', num2: '', names3: '', num3: '' },
    ],
    files: [
      { id: '1_1', category: '1', link: round2024, num: '3', lock: 'free', timer: '0' },
      { id: '1_2', category: '1', link: round2023, num: '2', lock: 'free', timer: '0' },
      { id: '1_1', category: '2', link: bank, num: '2', lock: 'free', timer: '1' },
      { id: '2_1', category: '1', link: physiology, num: '2', lock: 'med_2', timer: '0' },
    ],
    pic: [{ id: 'p1', link: picture }],
  };
  const lnk = await json('data_med.json', data);
  await put('faculties', 'VkRDwDcgGB', { names: 'اختر الكلية,0//كلية الطب,med//كلية الصيدلة,phar' });
  await put('Update', 'med', {
    version: '1',
    lnk,
    spinner_values: 'اختر المادة,0//التشريح,med_1//الفيزيولوجيا,med_2',
  });
  console.log('seeded', lnk);
}

main().catch((error) => {
  console.error(error);
  process.exit(1);
});
